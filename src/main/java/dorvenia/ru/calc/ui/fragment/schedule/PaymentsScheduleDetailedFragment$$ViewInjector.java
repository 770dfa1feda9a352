/*
 * Fills the six view fields of PaymentsScheduleDetailedFragment by resource id with
 * findRequiredView, so each id must be present in the layout, and reset nulls the same six fields.
 */
package dorvenia.ru.calc.ui.fragment.schedule;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class PaymentsScheduleDetailedFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final dorvenia.ru.calc.ui.fragment.schedule.PaymentsScheduleDetailedFragment target, Object source) {
    // The list and the number, amount and balance header ids are the same ones looked up for the
    // brief tab.
    target.schedule = (RecyclerView) finder.findRequiredView(source, 2131624133, "field 'mSchedule'");
    target.numberHeader = (TextView) finder.findRequiredView(source, 2131624128, "field 'mNumberHeader'");
    target.amountHeader = (TextView) finder.findRequiredView(source, 2131624081, "field 'mAmountHeader'");
    target.interestHeader = (TextView) finder.findRequiredView(source, 2131624141, "field 'mInterestHeader'");
    target.principalHeader = (TextView) finder.findRequiredView(source, 2131624142, "field 'mPrincipalHeader'");
    target.balanceHeader = (TextView) finder.findRequiredView(source, 2131624130, "field 'mBalanceHeader'");
  }

  public static void reset(dorvenia.ru.calc.ui.fragment.schedule.PaymentsScheduleDetailedFragment target) {
    target.schedule = null;
    target.numberHeader = null;
    target.amountHeader = null;
    target.interestHeader = null;
    target.principalHeader = null;
    target.balanceHeader = null;
  }
}
