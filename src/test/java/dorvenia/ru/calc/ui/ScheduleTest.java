/*
 * Checks the schedule screen for the 120 000, 12%, 12-month loan. Its brief and detailed tabs must
 * both list 12 payments at the annuity amount, and tapping a detailed row must open that payment's
 * detail activity. The tabs are found by type among the schedule fragment's child fragments. The
 * detail activity is built from the intent MainActivity started, since Robolectric only records
 * that intent.
 */
package dorvenia.ru.calc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import dorvenia.ru.calc.AppStart;
import dorvenia.ru.calc.AppTestBase;
import dorvenia.ru.calc.R;
import dorvenia.ru.calc.ui.activity.MainActivity;
import dorvenia.ru.calc.ui.activity.ScheduledPaymentDetailActivity;
import dorvenia.ru.calc.ui.fragment.schedule.PaymentsScheduleBriefFragment;
import dorvenia.ru.calc.ui.fragment.schedule.PaymentsScheduleDetailedFragment;
import dorvenia.ru.calc.util.FormatUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest extends AppTestBase {

    @Test
    public void bothTabsShowTheRowsAndARowOpensItsDetail() throws Exception {
        MainActivity main = AppStart.start();
        AppStart.calculate(main, "120000", "12", "12");
        Fragment schedule = AppStart.open(main, 1);
        // Each stays null if no tab of that type exists, and the test then fails on it below.
        RecyclerView brief = null, detailed = null;
        for (Fragment tab : schedule.getChildFragmentManager().getFragments()) {
            RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.schedule_list);
            if (tab instanceof PaymentsScheduleBriefFragment) {
                brief = list;
            } else if (tab instanceof PaymentsScheduleDetailedFragment) {
                detailed = list;
            }
        }
        // The annuity amount expected in the rows of both tabs.
        String payment = FormatUtils.formatCurrency(10661.85);
        assertEquals(12, brief.getAdapter().getItemCount());
        assertEquals(12, detailed.getAdapter().getItemCount());
        assertEquals(payment, AppStart.text(brief.getChildAt(0), R.id.payment_amount_text));
        View row = detailed.getChildAt(1);
        assertEquals(payment, AppStart.text(row, R.id.payment_amount_text));

        // The second row's detail, with the days since the first
        row.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ScheduledPaymentDetailActivity detail = Robolectric.buildActivity(
                ScheduledPaymentDetailActivity.class, intent).setup().get();
        ViewGroup rows = (ViewGroup) detail.findViewById(R.id.payment_detail_rows);
        // Each detail row is flattened to label=value; so the checks can match pairs and their
        // order in one string.
        String texts = "";
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts += AppStart.text(rows.getChildAt(i), android.R.id.text1) + "=" + AppStart.text(rows.getChildAt(i), android.R.id.text2) + ";";
        }
        // The amount must come right before the principal row, whose value is not checked.
        assertTrue(texts, texts.contains(detail.getString(R.string.payment_detail_amount) + "=" + payment + ";"
                + detail.getString(R.string.payment_detail_principal) + "="));
        // Interest and debt left must equal what the tapped row showed, one right after the other.
        assertTrue(texts, texts.contains(detail.getString(R.string.payment_detail_interest) + "="
                + AppStart.text(row, R.id.accrued_interest_text) + ";" + detail.getString(R.string.payment_detail_debt_left)
                + "=" + AppStart.text(row, R.id.payment_detail_balance_text) + ";"));
        // Only that a days row exists is checked, not its number.
        assertTrue(texts, texts.contains(detail.getString(R.string.payment_detail_days) + "="));
    }
}
