/*
 * Draws one short row for an extra payment or a rate change: the label, type name, amount, short
 * date and remaining debt. The type selects the label string. The amount is shown as a percentage
 * when the rate change is large enough, and otherwise as the extra amount in currency.
 * BriefScheduledPaymentsAdapter creates this holder only for EXTRA and CHANGE_RATE rows, which are
 * the two types getTypeLabelRes accepts.
 */
package dorvenia.ru.calc.ui.adapters.schedule.viewholders;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import dorvenia.ru.calc.R;
import dorvenia.ru.calc.ui.adapters.schedule.BaseScheduledPaymentsAdapter;
import dorvenia.ru.calc.ui.adapters.schedule.model.PaymentViewModel;
import dorvenia.ru.calc.util.FormatUtils;

import butterknife.ButterKnife;

import java.util.Date;

@SuppressLint("ViewConstructor")
public class PaymentExtraBriefViewHolder
        extends BaseScheduledPaymentsAdapter.ViewHolder {

    protected TextView mNumberText;
    protected TextView mTypeText;
    protected TextView mDateText;
    protected TextView mAmountText;
    protected TextView mBalanceText;

    public PaymentExtraBriefViewHolder(View view, long loanId,
                                       FragmentActivity activity, int[] columnWidths) {
        super(view, loanId, activity);
        ButterKnife.inject(this, view);
        this.applyWidths(columnWidths);
    }

    private int getTypeLabelRes(PaymentViewModel.ViewType type) {
        switch (type) {
            case CHANGE_RATE:
                return R.string.schedule_rate_change_label;
            case EXTRA:
                return R.string.schedule_extra_label;
            default:
                // A PAYMENT row reaching this holder throws here.
                throw new IllegalArgumentException("View Type " + type
                        + " is not supported");
        }
    }

    /**
     * The order differs from PaymentBriefViewHolder: here index 2 sizes the amount and index 3 the
     * date.
     */
    private void applyWidths(int numberWidth, int typeWidth, int amountWidth,
                             int dateWidth, int balanceWidth) {
        this.mNumberText.setWidth(numberWidth);
        this.mTypeText.setWidth(typeWidth);
        this.mAmountText.setWidth(amountWidth);
        this.mDateText.setWidth(dateWidth);
        this.mBalanceText.setWidth(balanceWidth);
    }

    private void bindTexts(String numberText, PaymentViewModel.ViewType type,
                           Date date, double balance,
                           double payment, double rateChange) {
        String amountText;
        // A rateChange of 0.5 shows formatPercent(0.5), while a rateChange of 0 with an extra of
        // 1000 shows formatCurrency(1000). The generator makes a row CHANGE_RATE for any positive
        // change, so a change below 0.001 shows its extra amount instead.
        if (rateChange >= 0.001f) {
            amountText = FormatUtils.formatPercent(rateChange);
        } else {
            amountText = FormatUtils.formatCurrency(payment);
        }
        mNumberText.setText(numberText);
        mTypeText.setText(getTypeLabelRes(type));
        mAmountText.setText(amountText);
        mDateText.setText(FormatUtils.formatShortDate(date));
        mBalanceText.setText(FormatUtils.formatCurrency(balance));
    }

    private void setRowBackground(boolean highlighted) {
        // There are only two backgrounds, highlighted or the extra-row one; the stripe flag is not
        // used.
        if (highlighted) {
            this.rowView.setBackground(this.activity.getResources().getDrawable(R.drawable.schedule_row_highlighted));
        } else {
            this.rowView.setBackground(this.activity.getResources().getDrawable(R.drawable.schedule_row_extra));
        }
    }

    @Override
    public void bind(PaymentViewModel model, Date previousDate) {
        super.bind(model, previousDate);
        // Mapping: balance gets debt left and payment gets the extra amount.
        this.bindTexts(model.getLabel(), model.getType(), model.getDate(),
                model.getDebtLeft(), model.getExtraAmount(), model.getRateChange());
        this.setRowBackground(model.isHighlighted());
    }

    protected void applyWidths(int[] columnWidths) {
        // The array needs at least five entries.
        this.applyWidths(columnWidths[0], columnWidths[1], columnWidths[2],
                columnWidths[3], columnWidths[4]);
    }

}
