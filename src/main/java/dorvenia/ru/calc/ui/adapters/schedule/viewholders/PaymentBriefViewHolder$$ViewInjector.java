/*
 * Binds PaymentBriefViewHolder's five text fields to views found by resource ID under the given
 * source; reset sets them all back to null. inject must run before any field is read. Every lookup
 * is required, so a missing view makes findRequiredView fail, and its error names the quoted
 * field.
 */
package dorvenia.ru.calc.ui.adapters.schedule.viewholders;

import android.widget.TextView;

import butterknife.ButterKnife;

public class PaymentBriefViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, PaymentBriefViewHolder target, Object source) {
        target.mNumberText = (TextView) finder.findRequiredView(source, 2131624185, "field 'mNumberText'");
        target.mDateText = (TextView) finder.findRequiredView(source, 2131624074, "field 'mDateText'");
        target.mAmountText = (TextView) finder.findRequiredView(source, 2131624075, "field 'mAmountText'");
        target.mDummyText = (TextView) finder.findRequiredView(source, 2131624186, "field 'mDummyText'");
        target.mBalanceText = (TextView) finder.findRequiredView(source, 2131624187, "field 'mBalanceText'");
    }

    public static void reset(PaymentBriefViewHolder target) {
        target.mNumberText = null;
        target.mDateText = null;
        target.mAmountText = null;
        target.mDummyText = null;
        target.mBalanceText = null;
    }
}
