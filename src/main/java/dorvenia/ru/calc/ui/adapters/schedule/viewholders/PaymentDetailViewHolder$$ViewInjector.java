/*
 * Binds PaymentDetailViewHolder's row container and six text fields to views found by resource ID
 * under the given source; reset clears them. Every lookup is required, so a layout missing any of
 * these IDs makes findRequiredView fail, and its message names the field. inject must finish
 * before the holder reads any of the fields.
 */
package dorvenia.ru.calc.ui.adapters.schedule.viewholders;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

public class PaymentDetailViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, PaymentDetailViewHolder target, Object source) {
        target.mRowDataContainer = (ViewGroup) finder.findRequiredView(source, 2131624191, "field 'mRowDataContainer'");
        target.mYearText = (TextView) finder.findRequiredView(source, 2131624190, "field 'mYearText'");
        target.mDateText = (TextView) finder.findRequiredView(source, 2131624189, "field 'mDateText'");
        target.mPaymentText = (TextView) finder.findRequiredView(source, 2131624075, "field 'mPaymentText'");
        target.mAccruedInterestText = (TextView) finder.findRequiredView(source, 2131624193, "field 'mAccruedInterestText'");
        target.mDebtLeftText = (TextView) finder.findRequiredView(source, 2131624187, "field 'mDebtLeftText'");
        target.mBalanceText = (TextView) finder.findRequiredView(source, 2131624078, "field 'mBalanceText'");
    }

    public static void reset(PaymentDetailViewHolder target) {
        target.mRowDataContainer = null;
        target.mYearText = null;
        target.mDateText = null;
        target.mPaymentText = null;
        target.mAccruedInterestText = null;
        target.mDebtLeftText = null;
        target.mBalanceText = null;
    }
}
