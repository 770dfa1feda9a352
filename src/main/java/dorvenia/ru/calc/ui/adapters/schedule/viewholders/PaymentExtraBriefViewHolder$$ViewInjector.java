/*
 * Binds PaymentExtraBriefViewHolder's five text fields to views found by resource ID under the
 * given source; reset sets them back to null. Every lookup is required, so a layout lacking any of
 * these IDs fails at inject, naming the quoted field. inject must run before any field is used.
 */
package dorvenia.ru.calc.ui.adapters.schedule.viewholders;

import android.widget.TextView;

import butterknife.ButterKnife;

public class PaymentExtraBriefViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, PaymentExtraBriefViewHolder target, Object source) {
        target.mNumberText = (TextView) finder.findRequiredView(source, 2131624185, "field 'mNumberText'");
        target.mTypeText = (TextView) finder.findRequiredView(source, 2131624188, "field 'mTypeText'");
        target.mDateText = (TextView) finder.findRequiredView(source, 2131624189, "field 'mDateText'");
        target.mAmountText = (TextView) finder.findRequiredView(source, 2131624075, "field 'mAmountText'");
        target.mBalanceText = (TextView) finder.findRequiredView(source, 2131624187, "field 'mBalanceText'");
    }

    public static void reset(PaymentExtraBriefViewHolder target) {
        target.mNumberText = null;
        target.mTypeText = null;
        target.mDateText = null;
        target.mAmountText = null;
        target.mBalanceText = null;
    }
}
