/*
 * Binds OffersFragment's grid view from an inflated view with ButterKnife's finder and clears the
 * field in reset.
 */
package dorvenia.ru.calc.ui.fragment.loans;

import android.view.View;

import butterknife.ButterKnife;

public class OffersFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final dorvenia.ru.calc.ui.fragment.loans.OffersFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624127, "field 'mGridView'");
    target.mGridView = (android.widget.GridView) view;
  }

  /**
   * Drops the reference to the old grid.
   */
  public static void reset(dorvenia.ru.calc.ui.fragment.loans.OffersFragment target) {
    target.mGridView = null;
  }
}
