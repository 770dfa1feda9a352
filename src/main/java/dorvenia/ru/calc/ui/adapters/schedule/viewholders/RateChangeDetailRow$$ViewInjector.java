/*
 * Binds the three text views of a rate-change schedule row by resource id, and clears them again.
 * inject must run before the row touches its views, and reset drops those references.
 */
package dorvenia.ru.calc.ui.adapters.schedule.viewholders;

import butterknife.ButterKnife;

public class RateChangeDetailRow$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RateChangeDetailRow target, Object source) {
    // findRequiredView throws, citing the quoted field text, if the layout lacks the id.
    target.yearText = (android.widget.TextView) finder.findRequiredView(source, 2131624190, "field 'mYearText'");
    target.dateText = (android.widget.TextView) finder.findRequiredView(source, 2131624189, "field 'mDateText'");
    target.newRateText = (android.widget.TextView) finder.findRequiredView(source, 2131624192, "field 'mNewRateText'");
  }

  public static void reset(RateChangeDetailRow target) {
    target.yearText = null;
    target.dateText = null;
    target.newRateText = null;
  }
}
