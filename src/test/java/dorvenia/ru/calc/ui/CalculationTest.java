/*
 * Drives the main screen end to end under Robolectric through the AppStart helpers. It calculates
 * a loan, then checks the result card, the loans list and its totals line, the interest-only first
 * payment and the amount field's errors. AppStart.start gives the MainActivity, calculate fills
 * and submits the form, and open switches to a drawer position and returns that screen's fragment.
 * waitFor and idle let loaders and the main looper catch up before views are read. Expected money
 * and dates are built with FormatUtils, so the checks follow whatever format the app uses.
 */
package dorvenia.ru.calc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import dorvenia.ru.calc.AppStart;
import dorvenia.ru.calc.AppTestBase;
import dorvenia.ru.calc.R;
import dorvenia.ru.calc.provider.LoancalcContract;
import dorvenia.ru.calc.ui.activity.MainActivity;
import dorvenia.ru.calc.util.FormatUtils;

import com.zoom.loancalc.Payment;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalculationTest extends AppTestBase {

    @Test
    public void calculatedLoanShowsItsResultAndJoinsTheLoansList() throws Exception {
        MainActivity main = AppStart.start();
        // Amount, annual rate in percent and term in months, in the order the form takes them.
        AppStart.calculate(main, "120000", "12", "12");
        // An annuity of 120 000 at 12% over 12 months
        String payment = FormatUtils.formatCurrency(10661.85);
        // The result card shows only after a successful calculation; with no extras the current
        // payment is the first one, dated on the issue date.
        assertEquals(View.VISIBLE, main.findViewById(R.id.calculation_result_view).getVisibility());
        assertEquals(payment, ((TextView) main.findViewById(R.id.current_payment_amount_text)).getText().toString());
        assertEquals(FormatUtils.formatDate(main.getCalculation().getIssueDate()),
                ((TextView) main.findViewById(R.id.current_payment_date_text)).getText().toString());

        // "New loan" in the form's menu starts a second loan beside the first
        Menu menu = ((Toolbar) main.findViewById(R.id.action_bar)).getMenu();
        // The title is checked before the click, so the test fails here if this id no longer
        // carries the reset action.
        assertEquals(main.getString(R.string.menu_reset_loan), menu.findItem(R.id.reset_loan_menu_item).getTitle());
        shadowOf(main).clickMenuItem(R.id.reset_loan_menu_item);
        AppStart.calculate(main, "600000", "7.25", "36");

        // Drawer position 0 is the loans list.
        AppStart.open(main, 0);
        ListView list = (ListView) main.findViewById(R.id.credits_list);
        // Rows are filled by a loader, so the test waits for both loans; the newest, 600 000, is
        // listed first and the first loan second.
        AppStart.waitFor("rows", () -> list.getChildCount() == 2);
        assertEquals(FormatUtils.formatCurrency(600000), AppStart.text(list.getChildAt(0), R.id.m_amount_text_view));
        View row = list.getChildAt(1);
        assertEquals(FormatUtils.formatCurrency(120000), AppStart.text(row, R.id.m_amount_text_view));
        // The first loan's monthly payment is the same formatted annuity, placed into the list's
        // format string.
        assertEquals(main.getString(R.string.loan_monthly_payment_format, payment),
                AppStart.text(row, R.id.m_monthly_payment_text_view));

        // The totals line sums the loans with a loader of its own, which is let go once summed:
        // another loan sums them again and leaves no more cursors watching the table.
        View progress = main.findViewById(R.id.total_debt_progress);
        AppStart.waitFor("totals", () -> progress.getVisibility() == View.GONE
                && !AppStart.text(main.getWindow().getDecorView(), R.id.total_debt_text).isEmpty());
        // Observer count on the loans URI once the first totals are in, kept as the baseline for
        // after the next loan.
        int watching = shadowOf(main.getContentResolver()).getContentObservers(LoancalcContract.Loans.CONTENT_URI).size();
        // A third loan changes the table, which must refresh both the list and the totals.
        AppStart.saveLoan("Car", 100000, 10, 24, 0);
        AppStart.waitFor("rows", () -> list.getChildCount() == 3);
        AppStart.waitFor("totals", () -> progress.getVisibility() == View.GONE);
        // Five rounds of real sleep plus looper idling give background loader threads and the main
        // looper time to finish before observers are counted again.
        for (int settle = 0; settle < 5; settle++) {
            Thread.sleep(40);
            AppStart.idle(40);
        }
        // An equal count shows the second summing left no extra observer on the table.
        assertEquals(watching, shadowOf(main.getContentResolver()).getContentObservers(LoancalcContract.Loans.CONTENT_URI).size());
    }

    @Test
    public void interestOnlyFirstPaymentChangesTheResult() throws Exception {
        MainActivity main = AppStart.start();
        AppStart.calculate(main, "120000", "12", "12");
        // Position 5 is the screen with the interest-only option.
        AppStart.open(main, 5);
        main.findViewById(R.id.first_payment_interest_only).performClick();
        Calendar issued = Calendar.getInstance();
        // Issue date a month back, so the first payment, dated today, has a month of interest to
        // carry.
        issued.add(Calendar.MONTH, -1);
        ((EditText) main.findViewById(R.id.date_of_issue_text)).setText(FormatUtils.formatDate(issued.getTime()));
        main.findViewById(R.id.calculate_button).performClick();

        // Today's first payment now pays only the interest since the issue date.
        Payment first = main.getCalculation().getPayments().get(0);
        // Interest only on the first payment repays no principal, yet the term stays 12 payments.
        assertEquals(0, first.getPrincipal(), 0);
        assertEquals(12, main.getCalculation().getPayments().size());
        // Back on the calculation screen, position 2, the current payment shown is that
        // interest-only amount.
        AppStart.open(main, 2);
        assertEquals(FormatUtils.formatCurrency(first.getAccruedInterest()),
                ((TextView) main.findViewById(R.id.current_payment_amount_text)).getText().toString());
    }

    @Test
    public void emptyOrZeroAmountIsRefusedWithItsError() throws Exception {
        MainActivity main = AppStart.start();
        // An empty amount and a zero amount put different errors on the same field.
        AppStart.calculate(main, "", "12", "12");
        assertEquals(main.getString(R.string.label_validation_error_cant_be_empty),
                ((EditText) main.findViewById(R.id.amount_text)).getError());
        AppStart.calculate(main, "0", "12", "12");
        assertEquals(main.getString(R.string.err_amount_is_zero),
                ((EditText) main.findViewById(R.id.amount_text)).getError());
        // Neither attempt yields a calculation, so the result card stays hidden.
        assertNull(main.getCalculation());
        assertEquals(View.GONE, main.findViewById(R.id.calculation_result_view).getVisibility());
    }
}
