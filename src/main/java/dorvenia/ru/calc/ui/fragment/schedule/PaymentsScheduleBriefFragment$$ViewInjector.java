/*
 * Fills each view field of PaymentsScheduleBriefFragment by looking up a resource id in the given
 * source, and clears them all again. inject uses findRequiredView, which fails when an id is not
 * found, so the layout must contain every one of these views; the quoted text names the field in
 * that failure message. reset nulls the same fields so the fragment keeps no references to views
 * after they are released.
 */
package dorvenia.ru.calc.ui.fragment.schedule;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class PaymentsScheduleBriefFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final dorvenia.ru.calc.ui.fragment.schedule.PaymentsScheduleBriefFragment target, Object source) {
    // The casts fix the expected view classes: a view of another type under the same id fails with
    // a ClassCastException here rather than later.
    target.schedule = (RecyclerView) finder.findRequiredView(source, 2131624133, "field 'mSchedule'");
    target.numberHeader = (TextView) finder.findRequiredView(source, 2131624128, "field 'mNumberHeader'");
    target.dateHeader = (TextView) finder.findRequiredView(source, 2131624080, "field 'mDateHeader'");
    // dummyHeader and showPreviousContainer stay plain View, so any view class is accepted for
    // those ids.
    target.dummyHeader = finder.findRequiredView(source, 2131624129, "field 'mDummyHeader'");
    target.amountHeader = (TextView) finder.findRequiredView(source, 2131624081, "field 'mAmountHeader'");
    target.balanceHeader = (TextView) finder.findRequiredView(source, 2131624130, "field 'mBalanceHeader'");
    target.showPreviousContainer = finder.findRequiredView(source, 2131624131, "field 'mShowPreviousPaymentsContainer'");
    target.expandArrow = (ImageView) finder.findRequiredView(source, 2131624132, "field 'mShowPreviousPaymentsImage'");
    target.summaryContainer = (ViewGroup) finder.findRequiredView(source, 2131624134, "field 'mSummaryContainer'");
    target.totalPaidLabel = (TextView) finder.findRequiredView(source, 2131624135, "field 'mTotalPaidLabel'");
    target.totalPaidAmountView = (TextView) finder.findRequiredView(source, 2131624138, "field 'mTotalPaidAmountView'");
    target.totalExtrasLabel = (TextView) finder.findRequiredView(source, 2131624136, "field 'mTotalExtrasLabel'");
    target.totalExtrasAmountView = (TextView) finder.findRequiredView(source, 2131624139, "field 'mTotalExtrasAmountView'");
    target.loanAmountLabel = (TextView) finder.findRequiredView(source, 2131624137, "field 'mLoanAmountLabel'");
    target.loanAmountView = (TextView) finder.findRequiredView(source, 2131624140, "field 'mLoanAmountView'");
  }

  /**
   * Every field set in inject is cleared here; a field added to one method needs the matching line
   * in the other.
   */
  public static void reset(dorvenia.ru.calc.ui.fragment.schedule.PaymentsScheduleBriefFragment target) {
    target.schedule = null;
    target.numberHeader = null;
    target.dateHeader = null;
    target.dummyHeader = null;
    target.amountHeader = null;
    target.balanceHeader = null;
    target.showPreviousContainer = null;
    target.expandArrow = null;
    target.summaryContainer = null;
    target.totalPaidLabel = null;
    target.totalPaidAmountView = null;
    target.totalExtrasLabel = null;
    target.totalExtrasAmountView = null;
    target.loanAmountLabel = null;
    target.loanAmountView = null;
  }
}
