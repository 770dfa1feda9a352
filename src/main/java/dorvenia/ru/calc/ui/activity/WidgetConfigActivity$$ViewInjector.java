/*
 * Copies the loan list view and its empty-state text view from a source hierarchy onto the
 * configuration activity's fields, and nulls both again on reset.
 */
package dorvenia.ru.calc.ui.activity;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

// View injection for WidgetConfigActivity; reset clears the view references.
public class WidgetConfigActivity$$ViewInjector {
  /**
   * findRequiredView fails instead of returning null when an id is missing, so this must run after
   * the layout holding both views is set.
   */
  public static void inject(ButterKnife.Finder finder, WidgetConfigActivity target, Object source) {
    target.listView = (ListView) finder.findRequiredView(source, 2131624036, "field 'mCreditsListView'");
    target.noLoansView = (TextView) finder.findRequiredView(source, 2131624037, "field 'mNoLoansTextView'");
  }

  public static void reset(WidgetConfigActivity target) {
    target.listView = null;
    target.noLoansView = null;
  }
}
