/*
 * Turns a stored loan and its extras into a LoanCalculation using the external loan calculation
 * library, and refreshes stored loans after recalculation. loadLoanCalculation reads a loan row by
 * id and passes it to calculateLoan. calculateLoan builds a LoanCalendar from the loan's flags,
 * queries the loan's extras and calls buildCalculation with plain day, month and year numbers.
 * buildCalculation merges the extras into a sorted set, runs the LoanManager and copies payments,
 * stats and first-payment values into the result. invalidateLoan and invalidateAllLoans drop
 * CalculationCache entries and then persist an updated monthly payment for each loan row through
 * updateMonthlyPayment.
 */
package dorvenia.ru.calc.util;

import android.content.Context;
import android.database.Cursor;

import dorvenia.ru.calc.data.CalculationCache;
import dorvenia.ru.calc.data.LoanNotFoundException;
import dorvenia.ru.calc.data.model.LoanCalculation;
import dorvenia.ru.calc.provider.LoancalcContract;
import dorvenia.ru.calc.provider.model.Loan;

import com.crashlytics.android.Crashlytics;
import com.zoom.loancalc.Extra;
import com.zoom.loancalc.InfiniteLoanException;
import com.zoom.loancalc.LoanCalendar;
import com.zoom.loancalc.LoanManager;
import com.zoom.loancalc.Payment;
import com.zoom.loancalc.calculation.Calculator;

import java.util.Date;
import java.util.SortedSet;
import java.util.TreeSet;

public class CalculationUtils {
    private static final String TAG = Log.getTag(CalculationUtils.class);


    /**
     * LoanNotFoundException is thrown when the id has no row. The cursor is closed on that path
     * and once the loan is read, before the calculation.
     */
    public static LoanCalculation loadLoanCalculation(Context context, long id) throws LoanNotFoundException, InfiniteLoanException {
        Cursor cursor = context.getContentResolver().query(LoancalcContract.Loans.getLoanUri(id), null, null, null, null);

        Log.debug(TAG, "Loading loan " + id);

        if (!cursor.moveToFirst()) {
            cursor.close();
            throw new LoanNotFoundException("No loan found. id = " + id);
        }

        Loan loan = new Loan(cursor);
        cursor.close();

        return calculateLoan(context, loan);
    }

    public static LoanCalculation calculateLoan(Context context, Loan loanItem) throws InfiniteLoanException {

        // The Calculator and the LoanManager share this one calendar, so all their date math uses
        // the same pay-day, days-off and extra-day settings.
        LoanCalendar loanCalendar = new LoanCalendar();
        loanCalendar.setPayOnLastDayOfMonth(loanItem.isPayOnLastDayOfMonth());
        loanCalendar.setConsiderDaysOff(loanItem.isConsiderDaysOff());
        loanCalendar.setExtraDays(loanItem.isExtraDayInMonth() ? 1 : 0);

        Calculator calculator = new Calculator(loanCalendar);
        LoanManager loanManager = new LoanManager(loanCalendar, calculator);

        // Missing dates become the epoch so the Date accessors below never hit null; only the
        // issue date remembers whether it was real, through isRealDateOfIssue.
        Date firstPayDate = loanItem.getFirstPaymentDate() != null ? loanItem.getFirstPaymentDate() : new Date(0);
        Date dateOfIssue = loanItem.getDateOfIssue();
        if (dateOfIssue == null) {
            dateOfIssue = new Date();
            dateOfIssue.setTime(0);
        }
        boolean isRealDateOfIssue = loanItem.getDateOfIssue() != null;
        // Extras come back newest date first; the cursor is closed in the finally block even when
        // buildCalculation throws.
        Cursor cursor = context.getContentResolver().query(LoancalcContract.Extras.getLoanExtrasUri(loanItem.getId()), null, null, null, "date DESC");
        LoanCalculation loanCalculation;
        try {
            // java.util.Date accessors are zero-based for month and count years from 1900; for 5
            // March 2021, getMonth() is 2 and getYear() is 121, so 5, 3, 2021 is passed.
            loanCalculation = buildCalculation(loanCalendar, loanManager, firstPayDate.getDate(), firstPayDate.getMonth() + 1, 1900 + firstPayDate.getYear(), dateOfIssue.getDate(), dateOfIssue.getMonth() + 1, 1900 + dateOfIssue.getYear(), loanItem.getTerm(), loanItem.getRate(), loanItem.getAmount(), loanItem.getType().toInt(), loanItem.isExtraDayInMonth(), isRealDateOfIssue, loanItem.isApplyExtrasImmediately(), loanItem.isCalculateExtrasByBalanceLikeSberbank(), loanItem.isIgnorePassedPeriodsAfterRateChange(), cursor);
        } finally {
            cursor.close();
        }

        // Id and title are set afterwards because buildCalculation only receives the loan's
        // numeric values and flags.
        loanCalculation.setId(loanItem.getId());
        loanCalculation.setTitle(loanItem.getTitle());
        return loanCalculation;
    }

    private static LoanCalculation buildCalculation(LoanCalendar loanCalendar, LoanManager loanManager, int dayOfFirstPayment, int loanFirstPayMonth, int loanFirstPayYear, int dayOfIssue, int loanIssueMonth, int loanIssueYear, int loanTerm, float loanRate, float loanAmount, int loanType, boolean isExtraDayInMonth, boolean isRealIssueDate, boolean isExtraPaymentApplyImmediately, boolean isExtraPaymentRecalcBalance, boolean ignorePassedPeriodsAfterRateChange, Cursor extrasCursor) throws InfiniteLoanException {
        // The set keeps the library's Extra ordering; addExtra merges duplicates before they reach
        // it. An empty extras cursor leaves it empty.
        TreeSet<Extra> extras = new TreeSet<>();
        LoanCalculation calculation = new LoanCalculation();

        Log.debug(TAG, "collect extras");
        if (extrasCursor.moveToFirst()) {
            do {
                dorvenia.ru.calc.provider.model.Extra extra = new dorvenia.ru.calc.provider.model.Extra(extrasCursor);
                // Computed before the branch; a stored type with no library code makes
                // ExtraTypeUtils throw IllegalArgumentException here.
                int type = ExtraTypeUtils.getCalculatorExtraType(extra.getType());
                if (extra.getType() == dorvenia.ru.calc.provider.model.Extra.ExtraType.PAYMENT_FOR_DECREASE_LOAN_AMOUNT_MONTHLY || extra.getType() == dorvenia.ru.calc.provider.model.Extra.ExtraType.PAYMENT_FOR_DECREASE_TERM_MONTHLY) {
                    // Monthly extras are repeated for every month that falls within the loan term
                    Date startDate = loanCalendar.getDate(loanFirstPayYear, loanFirstPayMonth, dayOfFirstPayment);
                    // The repeat window runs from the first payment date to loanTerm months after
                    // it, both inclusive.
                    Date endDate = DateUtils.addMonths(startDate, loanTerm);

                    double amount = extra.getAmount();
                    // Repetition starts at the extra's own date and stops as soon as a month falls
                    // outside the window, so an extra dated before the first payment produces no
                    // entries at all.
                    for (Date date = extra.getDate(); date.getTime() >= startDate.getTime() && date.getTime() <= endDate.getTime(); date = DateUtils.addMonths(date, 1)) {
                        Date paymentDate = null;
                        try {
                            paymentDate = loanCalendar.getDate(1900 + date.getYear(), 1 + date.getMonth(), date.getDate());
                        } catch (NullPointerException e) {
                            Log.error(TAG, "null pointer exception");
                            // A failing date lookup ends this extra's repetition but keeps the
                            // months already added.
                            break;
                        }
                        addExtra(extras, type, amount, paymentDate);
                    }
                } else {
                    // One-off extras get a single entry on the calendar-adjusted date.
                    Date paymentDate = loanCalendar.getDate(1900 + extra.getDate().getYear(), 1 + extra.getDate().getMonth(), extra.getDate().getDate());
                    addExtra(extras, type, extra.getAmount(), paymentDate);
                }
            } while (extrasCursor.moveToNext());
        }
        Log.debug(TAG, "extras collected");

        // When the stored loan had no issue date, the library receives null instead of the epoch
        // placeholder.
        Date dateOfIssue = isRealIssueDate ? loanCalendar.getDate(loanIssueYear, loanIssueMonth, dayOfIssue) : null;

        com.zoom.loancalc.Loan loan = new com.zoom.loancalc.Loan(dateOfIssue,
                loanCalendar.getDate(loanFirstPayYear, loanFirstPayMonth, dayOfFirstPayment),
                isExtraDayInMonth,
                isRealIssueDate,
                isExtraPaymentApplyImmediately,
                isExtraPaymentRecalcBalance,
                ignorePassedPeriodsAfterRateChange,
                loanTerm,
                loanRate,
                loanAmount,
                loanType,
                extras);
        Log.debug(TAG, "loan created");

        try {
            // The loan must be set before calculate; the payments and stats read below come from
            // that run.
            loanManager.setLoan(loan);
            loanManager.calculate();
            Log.debug(TAG, "payments calculated");

            calculation.setPayments(loanManager.getPayments());
            calculation.setStats(loanManager.getStats());

            // Issue date, rate and term of the result are taken from the stats' initial payment,
            // not from the stored loan.
            Payment initialPayment = calculation.getStats().getInitialPayment();
            calculation.setIssueDate(initialPayment.getDate());
            calculation.setRate(initialPayment.getRate());
            calculation.setTerm(initialPayment.getTerm());

        } catch (InfiniteLoanException e) {
            // Rethrown so callers can tell an endless loan apart; any other failure is reported to
            // Crashlytics together with the loan as JSON and then swallowed, returning the
            // calculation with only the fields set before the failure.
            throw e;
        } catch (Exception e) {
            Crashlytics.setString("loan", GsonFactory.createGson().toJson(loan));
            Crashlytics.logException(e);
        }

        Log.debug(TAG, "return calculation result");
        return calculation;
    }

    public static void invalidateAllLoans(Context context) {
        Log.debug(TAG, "invalidateLoans");

        // The whole cache is cleared before the pass, then every loan row is recalculated through
        // updateMonthlyPayment.
        CalculationCache.clear();

        Cursor cursor = context.getContentResolver().query(LoancalcContract.Loans.CONTENT_URI, null, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                try {
                    updateMonthlyPayment(context, cursor);
                } catch (InfiniteLoanException e) {
                    // An endless loan is only printed, so the remaining loans are still refreshed.
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    private static void updateMonthlyPayment(Context context, Cursor cursor) throws InfiniteLoanException {
        // Reads the loan from the cursor's current row; the caller positions the cursor and keeps
        // ownership of it.
        Loan persistentLoan = new Loan(cursor);
        LoanCalculation loanCalculation;
        try {
            // A LoanNotFoundException is only logged and nothing is persisted;
            // InfiniteLoanException passes up to the caller.
            loanCalculation = CalculationCache.getOrCalculate(context, persistentLoan.getId());
            persistentLoan.setMonthlyPayment((float) loanCalculation.getRate());

            persistentLoan.persist(context);
        } catch (LoanNotFoundException e) {
            Log.logThrowable(TAG, e);
        }
    }

    // Sums the amount into an existing extra of the same type and date, otherwise adds a new one
    private static void addExtra(SortedSet<Extra> extras, int type, double amount, Date paymentDate) {
        boolean shouldBeAdded = true;
        for (Extra extra : extras) {
            if (extra.getType() == type) {
                if (extra.getDate().getTime() == paymentDate.getTime()) {
                    shouldBeAdded = false;
                    // Example: two type 1 extras of 1000 and 500 on the same date end up as one
                    // extra of 1500.
                    double summaryAmount = extra.getAmount() + amount;
                    extra.setAmount(summaryAmount);
                    break;
                }
            }
        }
        if (shouldBeAdded) {
            extras.add(new Extra(amount, type, paymentDate));
        }
    }

    public static void invalidateLoan(Context context, long id) throws InfiniteLoanException {
        Log.debug(TAG, "invalidateLoan " + id);

        // Only this loan's cache entry is dropped; if the id has no row, nothing else happens.
        CalculationCache.remove(id);

        Cursor cursor = context.getContentResolver().query(LoancalcContract.Loans.getLoanUri(id), null, null, null, null);

        try {
            if (cursor.moveToFirst()) {
                // Unlike invalidateAllLoans, an InfiniteLoanException reaches the caller, after
                // the cursor is closed by the finally block.
                updateMonthlyPayment(context, cursor);
            }
        } finally {
            cursor.close();
        }
    }
}
