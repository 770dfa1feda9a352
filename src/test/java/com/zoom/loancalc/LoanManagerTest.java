/*
 * Checks LoanManager's schedules and stats against values worked out independently with the
 * interest and annuity helpers. Each test builds a Loan through calculate, or through annuity for
 * the standard 100 000 at 12% over 12 months, runs the manager and checks rows by index.
 * assertPaysOff replays a regular schedule row by row. As the assertions show, Extra type 1 is a
 * repayment that lowers the payment and type 3 one that shortens the term. Type 2 is a rate
 * change, type 4 insurance and type 5 a fee.
 */
package com.zoom.loancalc;

import com.zoom.loancalc.calculation.Calculator;

import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/**
 * Schedules worked out by formula. Loans run in 2022 (365 days), first payment on 15 January, so
 * D = 84188.43 is the debt after the first two payments of the 100 000 at 12% annuity, and a
 * repayment or rate change on 1 March falls 14 days after the payment of 15 February.
 */
public class LoanManagerTest {

    /**
     * Traced: row 0 repays 8884.88 − 1019.18 = 7865.70, leaving 92134.30; row 1 carries 31 days'
     * interest of 939.01, repays 7945.87 and leaves 84188.43.
     */
    private static final double D = 84188.43;

    /**
     * JUnit creates a new instance per test, so the setPayOnLastDayOfMonth change in
     * statsSplitRowsAtToday stays within that test.
     */
    private final LoanCalendar calendar = new LoanCalendar();
    /**
     * Months are 1-based here, matching the Calendar.MONTH + 1 used in statsSplitRowsAtToday.
     */
    private final Date firstPayment = calendar.getDate(2022, 1, 15);
    private final Date march1 = calendar.getDate(2022, 3, 1);

    private LoanManager calculate(Date issue, boolean immediately, boolean interestOnlyAfterExtra,
                                  boolean ignorePassed, int term, float rate, int type, float amount,
                                  Extra... extras) throws InfiniteLoanException {
        LoanManager manager = new LoanManager(calendar, new Calculator(calendar));
        // The flag after the first payment date is set exactly when an issue date is given. Extras
        // go into a TreeSet, so Extra must be comparable, and two extras that compare equal keep
        // only one.
        manager.setLoan(new Loan(issue, firstPayment, false, issue != null, immediately, interestOnlyAfterExtra,
                ignorePassed, term, rate, amount, type, new TreeSet<>(Arrays.asList(extras))));
        manager.calculate();
        return manager;
    }

    private List<Payment> annuity(boolean immediately, boolean interestOnlyAfterExtra, boolean ignorePassed,
                                  Extra... extras) throws InfiniteLoanException {
        return calculate(null, immediately, interestOnlyAfterExtra, ignorePassed, 12, 12f, 0, 100000f, extras).getPayments();
    }

    // debt * rate / 100 * days / 365, in kopecks
    private static double interest(double debt, double rate, int days) {
        // For example, interest(100000, 12, 31) = 1019.178…, rounded to 1019.18.
        return Calculator.round(debt * rate / 100 * days / 365);
    }

    // debt * i / (1 - (1 + i)^-n), i = rate / 1200
    private static double annuity(double debt, double rate, int n) {
        double i = rate / 1200;
        // For example, with debt 100 000, rate 12 and n 12, i = 0.01 and the payment is 1000 / (1
        // − 1.01^−12) ≈ 8884.88.
        return Calculator.round(debt * i / (1 - Math.pow(1 + i, -n)));
    }

    private static void assertMoney(double expected, double actual) {
        // The tolerance of 0.001 is below one kopeck, so rounded values must match to the kopeck.
        assertEquals(expected, actual, 0.001);
    }

    // Each regular row pays its period's interest on the debt before it; the last one clears the debt
    private void assertPaysOff(List<Payment> rows, double amount, double rate) {
        // Every row is treated as regular, so this is used only on schedules without extras. It
        // starts one month before the first payment, so row 0 covers 15 December to 15 January, 31
        // days.
        double debt = amount, principal = 0;
        Date previous = calendar.addMonths(firstPayment, -1);
        for (Payment row : rows) {
            int days = calendar.days(previous, row.getDate());
            assertMoney(interest(debt, rate, days), row.getAccruedInterest());
            assertMoney(row.getAmount(), row.getPrincipal() + row.getAccruedInterest());
            // The running debt is rounded at each step, as the rows are, so no fraction of a
            // kopeck builds up.
            debt = Calculator.round(debt - row.getPrincipal());
            assertMoney(debt, row.getDebtLeft());
            principal += row.getPrincipal();
            previous = row.getDate();
        }
        assertMoney(amount, principal);
        assertMoney(0, debt);
    }

    // --- Regular schedules

    @Test
    public void annuityPaysEqualAmountsAndTheLastRowClearsTheDebt() throws Exception {
        List<Payment> rows = annuity(false, false, false);
        assertEquals(12, rows.size());
        assertMoney(8884.88, annuity(100000, 12, 12));
        // Only the first eleven rows are checked for the flat amount; the last row pays whatever
        // clears the remaining debt.
        for (Payment row : rows.subList(0, 11)) {
            assertMoney(8884.88, row.getAmount());
        }
        // 31 days from 15 December: 100000 * 0.12 * 31 / 365
        assertMoney(1019.18, rows.get(0).getAccruedInterest());
        assertMoney(7865.70, rows.get(0).getPrincipal());
        assertMoney(D, rows.get(1).getDebtLeft());
        assertPaysOff(rows, 100000, 12);
        assertEquals(calendar.getDate(2022, 12, 15), rows.get(11).getDate());
    }

    @Test
    public void gradedPaysEqualPrincipalPartsPlusInterest() throws Exception {
        // Type 1 splits 120 000 into twelve principal parts of 10 000; row 0 adds 31 days'
        // interest on 120 000, 1223.01.
        List<Payment> rows = calculate(null, false, false, false, 12, 12f, 1, 120000f).getPayments();
        assertEquals(12, rows.size());
        for (Payment row : rows) {
            assertMoney(10000, row.getPrincipal());
        }
        assertMoney(11223.01, rows.get(0).getAmount());
        assertPaysOff(rows, 120000, 12);
    }

    @Test
    public void issueDateMakesTheFirstPaymentInterestOnly() throws Exception {
        // Issue date 20 December 2021 with term 13: row 0 is interest only and rows 1 to 12 are
        // the annuity over the remaining 12 payments, so the term counts the interest-only row.
        List<Payment> rows = calculate(calendar.getDate(2021, 12, 20), false, false, false, 13, 12f, 0, 100000f).getPayments();
        assertEquals(13, rows.size());
        // 26 days since the issue date
        assertMoney(interest(100000, 12, 26), rows.get(0).getAmount());
        assertMoney(0, rows.get(0).getPrincipal());
        assertMoney(annuity(100000, 12, 12), rows.get(1).getAmount());
        assertMoney(0, rows.get(12).getDebtLeft());
    }

    /**
     * Passes only if calculate throws InfiniteLoanException: a payment below the period's interest
     * never lowers the debt.
     */
    @Test(expected = InfiniteLoanException.class)
    public void paymentNotAboveInterestNeverPaysOff() throws Exception {
        // 36% over 360 months: the annuity (3000.00) is below a 31-day month's interest (3057.53)
        calculate(null, false, false, false, 360, 36f, 0, 100000f);
    }

    // --- Repayments

    @Test
    public void repaymentLoweringThePayment() throws Exception {
        Extra repayment = new Extra(10000, 1, march1);
        // The lowered payment is the annuity of the debt left after the repayment, over the 10
        // regular payments still due from 15 March to 15 December.
        double lowered = annuity(D - 10000, 12, 10);

        // Deferred: a row of its own; interest until 15 March still runs on D
        List<Payment> rows = annuity(false, false, false, repayment);
        assertMoney(10000, rows.get(2).getAmount());
        assertMoney(0, rows.get(2).getAccruedInterest());
        assertMoney(D - 10000, rows.get(2).getDebtLeft());
        // 15 February to 15 March 2022 is 28 days; the 13 rows are 12 regular ones plus the
        // repayment row.
        assertMoney(interest(D, 12, 28), rows.get(3).getAccruedInterest());
        assertMoney(lowered, rows.get(3).getAmount());
        assertEquals(13, rows.size());
        assertMoney(0, rows.get(12).getDebtLeft());

        // Immediately: the repayment pays the interest so far, then interest runs on the new debt
        rows = annuity(true, false, false, repayment);
        // 15 February to 1 March is 14 days. In immediate mode that interest is charged on the
        // repayment row itself, and row 3 then covers only the 14 days from 1 to 15 March.
        assertMoney(interest(D, 12, 14), rows.get(2).getAccruedInterest());
        assertMoney(10000 + interest(D, 12, 14), rows.get(2).getAmount());
        assertMoney(interest(D - 10000, 12, 14), rows.get(3).getAccruedInterest());
        assertMoney(lowered, rows.get(3).getAmount());

        // Immediately, interest only after it: the payment is recomputed from the one after
        rows = annuity(true, true, false, repayment);
        // Row 3 now pays interest only, so the annuity from row 4 spreads the debt over 9
        // payments, and the schedule still ends on 15 December.
        assertMoney(0, rows.get(3).getPrincipal());
        assertMoney(interest(D - 10000, 12, 14), rows.get(3).getAmount());
        assertMoney(annuity(D - 10000, 12, 9), rows.get(4).getAmount());
        assertEquals(calendar.getDate(2022, 12, 15), rows.get(12).getDate());
        assertMoney(0, rows.get(12).getDebtLeft());
    }

    @Test
    public void repaymentShorteningTheTerm() throws Exception {
        // With type 3 the payment stays 8884.88 and the smaller debt is paid off a month earlier,
        // on 15 November, so the row count is read from the list rather than fixed.
        Extra repayment = new Extra(10000, 3, march1);

        List<Payment> rows = annuity(false, false, false, repayment);
        assertMoney(8884.88, rows.get(3).getAmount());
        assertMoney(8884.88 - interest(D, 12, 28), rows.get(3).getPrincipal());
        assertEquals(calendar.getDate(2022, 11, 15), rows.get(rows.size() - 1).getDate());
        assertMoney(0, rows.get(rows.size() - 1).getDebtLeft());

        rows = annuity(true, false, false, repayment);
        assertMoney(10000 + interest(D, 12, 14), rows.get(2).getAmount());
        // Row 3 pays only 14 days' interest on the lowered debt, so more of the same payment goes
        // to principal.
        assertMoney(8884.88 - interest(D - 10000, 12, 14), rows.get(3).getPrincipal());
        assertEquals(calendar.getDate(2022, 11, 15), rows.get(rows.size() - 1).getDate());
        assertMoney(0, rows.get(rows.size() - 1).getDebtLeft());
    }

    // --- No regular payment or no debt left

    @Test
    public void lastPaymentPaysTheDebtWhenNoRegularPaymentOrDebtIsLeft() throws Exception {
        // Term 1 with an issue date: one row with the debt and the 26 days' interest
        for (int type = 0; type <= 1; type++) {
            // 20 December 2021 to 15 January 2022 is 26 days; both schedule types must collapse
            // into the one row.
            List<Payment> rows = calculate(calendar.getDate(2021, 12, 20), false, false, false, 1, 12f, type, 100000f).getPayments();
            assertEquals(1, rows.size());
            assertMoney(100000 + interest(100000, 12, 26), rows.get(0).getAmount());
        }

        // A payment-lowering repayment applied at once in the last period
        List<Payment> rows = annuity(true, true, false, new Extra(5000, 1, calendar.getDate(2022, 12, 1)));
        // Rows 0 to 10 are the regular payments up to 15 November and row 11 is the repayment on 1
        // December. An interest-only row would normally follow, but no regular payment is left, so
        // row 12 on 15 December pays the whole debt plus 14 days' interest.
        double debt = rows.get(10).getDebtLeft() - 5000;
        assertMoney(debt, rows.get(11).getDebtLeft());
        assertMoney(debt + interest(debt, 12, 14), rows.get(12).getAmount());
        assertEquals(13, rows.size());

        // Past the term, a deferred repayment pays the debt: its period's interest ends the schedule
        rows = annuity(false, false, false, new Extra(6, 2, march1), new Extra(20000, 1, calendar.getDate(2022, 12, 20)));
        debt = rows.get(12).getDebtLeft();
        assertMoney(0, rows.get(13).getDebtLeft());
        assertMoney(interest(debt, 6, 31), rows.get(14).getAmount());
        assertEquals(15, rows.size());

        // A deferred repayment leaves less than the interest on the debt before it: no principal
        rows = annuity(false, false, false, new Extra(D - 10, 1, march1));
        assertMoney(0, rows.get(3).getPrincipal());
        assertMoney(interest(D, 12, 28), rows.get(3).getAmount());
        assertMoney(0, rows.get(12).getDebtLeft());
    }

    // --- Rate changes

    @Test
    public void rateChangeRecomputesThePayment() throws Exception {
        // Ignoring passed periods: the annuity of D at 18% over the 10 payments left
        List<Payment> rows = annuity(false, false, true, new Extra(18, 2, march1));
        Payment change = rows.get(2);
        assertMoney(18, change.getRateChange());
        assertMoney(0, change.getAmount());
        assertMoney(D, change.getDebtLeft());
        // 14 days at 12%, then 14 at 18%
        assertMoney(Calculator.round(D * (0.12 * 14 + 0.18 * 14) / 365), rows.get(3).getAccruedInterest());
        assertMoney(annuity(D, 18, 10), rows.get(3).getAmount());
        assertEquals(13, rows.size());
        assertMoney(0, rows.get(12).getDebtLeft());

        // Otherwise: the annuity of 100 000 at 6% over 12 months, running until the debt is paid
        rows = annuity(false, false, false, new Extra(6, 2, march1));
        // That payment is about 8606.64. The slice skips rows 0 to 2 (two rows at 12% and the
        // change row) and the last row, which takes whatever is left.
        for (Payment row : rows.subList(3, rows.size() - 1)) {
            assertMoney(annuity(100000, 6, 12), row.getAmount());
        }
        Payment last = rows.get(rows.size() - 1);
        // Payments lower than planned push the last one past the 12-month term, to 15 January
        // 2023.
        assertEquals(calendar.getDate(2023, 1, 15), last.getDate());
        assertMoney(0, last.getDebtLeft());
    }

    // --- Stats

    @Test
    public void feesAndInsuranceCountInStatsOnly() throws Exception {
        LoanManager manager = calculate(null, false, false, false, 12, 12f, 0, 100000f,
                new Extra(1000, 5, firstPayment), new Extra(500, 4, firstPayment));
        List<Payment> rows = manager.getPayments();
        // Fees and insurance add no rows.
        assertEquals(12, rows.size());
        double interest = 0;
        for (Payment row : rows) {
            interest += row.getAccruedInterest();
        }
        Stats stats = manager.getStats();
        assertMoney(1000, stats.getTotalFee());
        assertMoney(500, stats.getTotalInsurance());
        assertMoney(interest, stats.getTotalInterest());
        // Overpay is the interest plus the 1500 of fee and insurance; total paid adds the 100 000
        // principal on top.
        assertMoney(interest + 1500, stats.getTotalOverpay());
        assertMoney(100000 + interest + 1500, stats.getTotalPaid());
        // All rows lie in the past: all paid, the last row is the current one
        assertMoney(100000, stats.getPaidPrincipal());
        assertMoney(0, stats.getOwing());
        assertMoney(0, stats.getDebt());
        assertNull(stats.getNextPayment());
        assertSame(rows.get(11), stats.getInitialPayment());
    }

    @Test
    public void statsSplitRowsAtToday() throws Exception {
        // Payments on the last day of each month from two months ago, and a repayment today: the
        // first two payments are paid, the rest is not
        Calendar month = Calendar.getInstance();
        // Calendar.MONTH is 0-based and LoanCalendar months are 1-based, hence the + 1.
        int year = month.get(Calendar.YEAR), monthOfYear = month.get(Calendar.MONTH) + 1;
        Date today = calendar.getDate(year, monthOfYear, month.get(Calendar.DAY_OF_MONTH));
        // Only year and month are read afterwards; the day is set to 1 first, so going back two
        // months never has a day to clamp.
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.add(Calendar.MONTH, -2);
        Date first = calendar.getDate(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, 31);
        calendar.setPayOnLastDayOfMonth(true);
        LoanManager manager = new LoanManager(calendar, new Calculator(calendar));
        manager.setLoan(new Loan(null, first, false, false, false, false, false, 4, 12f, 30000f, 0,
                new TreeSet<>(Arrays.asList(new Extra(1000, 3, today)))));
        manager.calculate();

        List<Payment> rows = manager.getPayments();
        Stats stats = manager.getStats();
        assertEquals(5, rows.size());
        assertMoney(30000 - rows.get(1).getDebtLeft(), stats.getPaidPrincipal());
        assertMoney(rows.get(1).getDebtLeft(), stats.getOwing());
        assertMoney(rows.get(0).getAccruedInterest() + rows.get(1).getAccruedInterest(), stats.getPaidInterest());
        double unpaid = 0;
        // Rows 2 to 4 are unpaid, today's repayment among them, so a row dated today does not
        // count as paid.
        for (Payment row : rows.subList(2, 5)) {
            unpaid += row.getAmount();
        }
        assertMoney(unpaid, stats.getDebt());
        assertMoney(1000, stats.getTotalExtras());
        Payment next = stats.getNextPayment();
        assertEquals(calendar.getDate(year, monthOfYear, 31), next.getDate());
        // The next payment is this month's regular row, not the repayment dated today, and it
        // carries no extra amount.
        assertMoney(0, next.getExtraAmount());
        assertSame(next, stats.getInitialPayment());
        // A row's getTerm equals its position in the list.
        assertEquals(rows.indexOf(next), next.getTerm());
    }
}
