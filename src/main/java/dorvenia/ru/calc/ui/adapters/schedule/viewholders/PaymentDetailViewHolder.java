/*
 * Draws one detailed schedule row: a year heading shown only on rows that start a new year, the
 * day and month, the payment, the accrued interest and two remaining amounts. Extra-payment rows
 * get a whole-number payment, an icon and their own background. bind stores the model in the base
 * holder for clicks and formats the date and year. It then sets the texts, heading visibility,
 * icon and background, resetting each one so a reused holder keeps nothing from its previous row.
 */
package dorvenia.ru.calc.ui.adapters.schedule.viewholders;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dorvenia.ru.calc.R;
import dorvenia.ru.calc.ui.adapters.schedule.BaseScheduledPaymentsAdapter;
import dorvenia.ru.calc.ui.adapters.schedule.model.PaymentViewModel;
import dorvenia.ru.calc.util.FormatUtils;

import butterknife.ButterKnife;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("ViewConstructor")
public class PaymentDetailViewHolder
        extends BaseScheduledPaymentsAdapter.ViewHolder {

    /**
     * These formatters are shared by all holders and follow the default locale and time zone. For
     * example, 5 March 2024 gives "05.03" and "2024".
     */
    private static final DateFormat dayMonthFormat =
            new SimpleDateFormat("dd.MM");
    private static final DateFormat yearFormat =
            new SimpleDateFormat("yyyy");
    protected ViewGroup mRowDataContainer;
    protected TextView mYearText;
    protected TextView mDateText;
    protected TextView mPaymentText;
    protected TextView mAccruedInterestText;
    protected TextView mDebtLeftText;
    protected TextView mBalanceText;

    public PaymentDetailViewHolder(View view, long loanId,
                                   FragmentActivity activity,
                                   int[] columnWidths) {
        super(view, loanId, activity);
        ButterKnife.inject(this, view);
        this.applyWidths(columnWidths);
    }

    private void bindTexts(String yearText, String dateText,
                           double payment, double accruedInterest,
                           double debtLeft, double balance,
                           boolean extraPayment) {
        mYearText.setText(yearText);
        mDateText.setText(dateText);
        // Extra amounts drop their decimals; other rows show currency.
        mPaymentText.setText((extraPayment) ? FormatUtils.formatWholeNumber(payment) : FormatUtils.formatCurrency(payment));
        mAccruedInterestText.setText(FormatUtils.formatCurrency(accruedInterest));
        mDebtLeftText.setText(FormatUtils.formatCurrency(debtLeft));
        mBalanceText.setText(FormatUtils.formatCurrency(balance));
    }

    private void setRowBackground(boolean striped, boolean highlighted,
                                  boolean isExtraRow) {
        // Precedence is highlighted, then extra, then striped, then default. The background goes
        // on mRowDataContainer rather than rowView.
        if (highlighted) {
            this.mRowDataContainer.setBackground(this.activity.getResources().getDrawable(R.drawable.schedule_row_highlighted));
        } else if (isExtraRow) {
            this.mRowDataContainer.setBackground(this.activity.getResources().getDrawable(R.drawable.schedule_row_extra));
        } else if (striped) {
            this.mRowDataContainer.setBackground(this.activity.getResources().getDrawable(R.drawable.schedule_row_striped));
        } else {
            this.mRowDataContainer.setBackground(this.activity.getResources().getDrawable(R.drawable.schedule_row_default));
        }
    }

    /**
     * The year text gets no width.
     */
    public void applyWidths(int dateWidth, int paymentWidth, int accruedWidth,
                            int debtLeftWidth, int balanceWidth) {
        this.mDateText.setWidth(dateWidth);
        this.mPaymentText.setWidth(paymentWidth);
        this.mAccruedInterestText.setWidth(accruedWidth);
        this.mDebtLeftText.setWidth(debtLeftWidth);
        this.mBalanceText.setWidth(balanceWidth);
    }

    @Override
    public void bind(PaymentViewModel model, Date previousDate) {
        super.bind(model, previousDate);
        Date date = model.getDate();
        // A row without a date shows its label in the date column and an empty year.
        String dateText = (date != null) ? dayMonthFormat.format(date) : model.getLabel();
        String yearText = (date != null) ? (yearFormat.format(date) + " "
                + this.activity.getResources().getString(R.string.year_suffix)) : "";
        boolean isExtra = (model.getType() == PaymentViewModel.ViewType.EXTRA);
        // The argument order puts the principal into mDebtLeftText and the debt left into
        // mBalanceText.
        this.bindTexts(yearText, dateText, model.getAmount(),
                model.getAccruedInterest(), model.getPrincipal(),
                model.getDebtLeft(), isExtra);
        if (model.isYearStart()) {
            this.mYearText.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the heading takes no space on rows that don't start a
            // year.
            this.mYearText.setVisibility(View.GONE);
        }
        if (isExtra) {
            this.mPaymentText.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_extra_payment, 0, 0, 0);
        } else {
            this.mPaymentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        this.setRowBackground(model.isStriped(), model.isHighlighted(), isExtra);
    }

    protected void applyWidths(int[] columnWidths) {
        // Index 0 is the date, 1 the payment, 2 the accrued interest, 3 the debt left and 4 the
        // balance. The array needs at least five entries.
        this.applyWidths(columnWidths[0], columnWidths[1], columnWidths[2],
                columnWidths[3], columnWidths[4]);
    }

}
