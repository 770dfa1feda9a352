/*
 * Draws one short schedule row: the number label, date, payment amount and remaining debt. The
 * date gets a weekend marker, and the background is chosen from the row's highlight and stripe
 * flags. The constructor injects views before setting column widths, because applyWidths writes to
 * the injected fields. bind first lets the base holder store the model for clicks, then fills the
 * texts and background.
 */
package dorvenia.ru.calc.ui.adapters.schedule.viewholders;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import dorvenia.ru.calc.R;
import dorvenia.ru.calc.ui.adapters.schedule.BaseScheduledPaymentsAdapter;
import dorvenia.ru.calc.ui.adapters.schedule.model.PaymentViewModel;
import dorvenia.ru.calc.util.FormatUtils;

import butterknife.ButterKnife;

import java.util.Calendar;
import java.util.Date;

public class PaymentBriefViewHolder
        extends BaseScheduledPaymentsAdapter.ViewHolder {

    protected TextView mNumberText;
    protected TextView mDateText;
    protected TextView mAmountText;
    protected TextView mDummyText;
    protected TextView mBalanceText;

    public PaymentBriefViewHolder(View view, long loanId,
                                  FragmentActivity activity, int[] columnWidths) {
        super(view, loanId, activity);
        // Must come before applyWidths, which uses these fields.
        ButterKnife.inject(this, view);
        this.applyWidths(columnWidths);
    }

    /**
     * Each width goes to TextView.setWidth, which takes pixels.
     */
    private void applyWidths(int numberWidth, int dateWidth, int amountWidth, int dummyWidth, int balanceWidth) {
        this.mNumberText.setWidth(numberWidth);
        this.mDateText.setWidth(dateWidth);
        this.mAmountText.setWidth(amountWidth);
        this.mDummyText.setWidth(dummyWidth);
        this.mBalanceText.setWidth(balanceWidth);
    }

    private void bindTexts(String numberText, Date date,
                           double payment, double balance) {
        mNumberText.setText(numberText);
        // Every view is reset in each branch because holders are reused for other rows. Without
        // this, a stale text or icon would stay visible.
        mDateText.setText((date != null) ? FormatUtils.formatDate(date) : "");
        mAmountText.setText(FormatUtils.formatCurrency(payment));
        mBalanceText.setText(FormatUtils.formatCurrency(balance));
        if (date != null) {
            // Uses the device's default time zone and locale, so the weekday follows local time.
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Weekend dates get a marker icon
            if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY
                    || cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                mDateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_weekend, 0, 0, 0);
            } else {
                mDateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else {
            mDateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    private void setRowBackground(boolean striped, boolean highlighted) {
        // Highlight takes precedence over stripe.
        if (highlighted) {
            this.rowView.setBackground(this.activity.getResources().getDrawable(R.drawable.schedule_row_highlighted));
        } else if (striped) {
            this.rowView.setBackground(this.activity.getResources().getDrawable(R.drawable.schedule_row_striped));
        } else {
            this.rowView.setBackground(this.activity.getResources().getDrawable(R.drawable.schedule_row_default));
        }
    }

    @Override
    public void bind(PaymentViewModel model, Date previousDate) {
        super.bind(model, previousDate);
        this.bindTexts(model.getLabel(), model.getDate(), model.getAmount(), model.getDebtLeft());
        this.setRowBackground(model.isStriped(), model.isHighlighted());
    }

    protected void applyWidths(int[] columnWidths) {
        // Index 0 is the number, 1 the date, 2 the amount, 3 the dummy column and 4 the balance.
        // The array needs at least five entries.
        this.applyWidths(columnWidths[0], columnWidths[1], columnWidths[2],
                columnWidths[3], columnWidths[4]);
    }

}
