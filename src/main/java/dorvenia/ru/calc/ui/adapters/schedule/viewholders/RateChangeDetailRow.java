/*
 * Shows one rate-change entry in the payment schedule. The constructor binds the views and sizes
 * the date column. bind then fills the year, the day-month label and the new rate from a
 * PaymentViewModel. The year text is visible only on rows the model marks as a year start, so the
 * year heading shows once per year.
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("ViewConstructor")
public class RateChangeDetailRow extends BaseScheduledPaymentsAdapter.ViewHolder {

    private static final DateFormat dayMonthFormat = new SimpleDateFormat("dd.MM");
    private static final DateFormat yearFormat = new SimpleDateFormat("yyyy");
    protected TextView yearText;
    protected TextView dateText;
    protected TextView newRateText;

    public RateChangeDetailRow(View view, long loanId, FragmentActivity activity, int[] columnWidths) {
        super(view, loanId, activity);
        // Views must be injected before setColumnWidths, which writes to dateText and newRateText.
        ButterKnife.inject(this, view);
        setColumnWidths(columnWidths);
    }

    private void showRateDetails(String year, String date, double rate) {
        yearText.setText(year);
        dateText.setText(date);
        newRateText.setText(activity.getResources().getString(R.string.new_rate_format, FormatUtils.formatPercent(rate)));
    }

    @Override
    public void bind(PaymentViewModel model, Date previousDate) {
        super.bind(model, previousDate);

        Date date = model.getDate();
        // With a date, the label is day and month, e.g. 05.03, and the year line is the four-digit
        // year plus the year suffix string. Without a date, the model's own label is shown and the
        // year text is empty.
        String dateLabel = null;
        if (date != null) {
            dateLabel = dayMonthFormat.format(date);
        } else {
            dateLabel = model.getLabel();
        }

        showRateDetails(date != null ? yearFormat.format(date) + " " + activity.getResources().getString(R.string.year_suffix) : "", dateLabel, model.getRateChange());

        // The year is always filled in, but only year-start rows keep it visible; GONE also frees
        // its space in the row.
        if (model.isYearStart()) {
            yearText.setVisibility(View.VISIBLE);
        } else {
            yearText.setVisibility(View.GONE);
        }

    }

    /**
     * Only widths[0] is read, so the array needs at least one element. That one width sizes the
     * date column and is also used as right padding for the rate text.
     */
    protected void setColumnWidths(int[] widths) {
        int width = widths[0];
        dateText.setWidth(width);
        newRateText.setPadding(newRateText.getPaddingLeft(), newRateText.getPaddingTop(), width, newRateText.getPaddingBottom());
    }

}
