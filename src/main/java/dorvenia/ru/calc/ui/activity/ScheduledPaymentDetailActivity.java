/*
 * Shows every field of one schedule row as a list of label and value pairs. start passes the row
 * model and the date of the row above as extras, and opens the screen with a scale-up from the
 * tapped row. onCreate reads both back and calls addRow in a fixed order, which is the order the
 * rows appear in.
 */
package dorvenia.ru.calc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dorvenia.ru.calc.R;
import dorvenia.ru.calc.ui.adapters.schedule.model.PaymentViewModel;
import dorvenia.ru.calc.util.FormatUtils;

import java.util.Date;

/**
 * One schedule row in full.
 */
public class ScheduledPaymentDetailActivity extends BaseActivity {

    /**
     * Container the rows are appended to; it must be found before the first addRow call.
     */
    private ViewGroup rows;

    /**
     * The screen grows out of the tapped row. previousDate is the date of the row above, or null.
     */
    public static void start(FragmentActivity activity, View row, long loanId,
                             PaymentViewModel model, Date previousDate) {
        Intent intent = new Intent(activity, ScheduledPaymentDetailActivity.class)
                .putExtra("payment", model)
                .putExtra("previous_date", previousDate);
        // The animation grows from the row's own bounds: its top-left corner (0, 0) with its full
        // width and height.
        ActivityCompat.startActivity(activity, intent, ActivityOptionsCompat.makeScaleUpAnimation(
                row, 0, 0, row.getWidth(), row.getHeight()).toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.payment_detail_title);
        setContentView(R.layout.activity_scheduled_payment_detail);
        rows = (ViewGroup) findViewById(R.id.payment_detail_rows);
        PaymentViewModel model = getIntent().getParcelableExtra("payment");
        Date date = model.getDate();
        addRow(R.string.payment_detail_date, FormatUtils.formatDate(date));
        addRow(R.string.payment_detail_amount, FormatUtils.formatCurrency(model.getAmount()));
        addRow(R.string.payment_detail_principal, FormatUtils.formatCurrency(model.getPrincipal()));
        addRow(R.string.payment_detail_interest, FormatUtils.formatCurrency(model.getAccruedInterest()));
        addRow(R.string.payment_detail_debt_left, FormatUtils.formatCurrency(model.getDebtLeft()));
        // Rate and extra rows appear only when the value is positive, so a zero means the row had
        // none.
        if (model.getRateChange() > 0) {
            addRow(R.string.payment_detail_rate, FormatUtils.formatPercent(model.getRateChange()));
        }
        if (model.getExtraAmount() > 0) {
            addRow(R.string.payment_detail_extra, FormatUtils.formatCurrency(model.getExtraAmount()));
        }
        // Date is Serializable, so it travels that way; for the first row null is sent and no day
        // count is shown.
        Date previousDate = (Date) getIntent().getSerializableExtra("previous_date");
        if (previousDate != null) {
            // Rounding rather than truncating absorbs clock shifts: a 31-day gap that crosses a
            // one-hour change is 30 days 23 hours, or 30.96 days, and still shows as 31.
            long days = Math.round((date.getTime() - previousDate.getTime()) / 86400000d);
            addRow(R.string.payment_detail_days, String.valueOf(days));
        }
    }

    private void addRow(int label, String value) {
        // Inflated without attaching (false) and then added, so the layout params come from rows
        // and each row lands after the earlier ones.
        View row = getLayoutInflater().inflate(android.R.layout.simple_list_item_2, rows, false);
        ((TextView) row.findViewById(android.R.id.text1)).setText(label);
        ((TextView) row.findViewById(android.R.id.text2)).setText(value);
        rows.addView(row);
    }
}
