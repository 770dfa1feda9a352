/*
 * Builds the schedule by walking the payment dates in order and, before each payment, applying
 * every extra dated earlier: repayments lower the debt, rate changes reset the rate and may
 * recompute the payment, and insurance and fees only feed the totals. Interest accrues from the
 * last event date on base, and each row is appended through add, so row numbers follow insertion
 * order. Call setLoan before calculate; getPayments and getStats return null before the first run,
 * and if calculate throws, payments holds the rows built so far while stats keeps the previous
 * run's value.
 */
package com.zoom.loancalc;

import com.zoom.loancalc.calculation.Calculator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Builds a loan's schedule and its stats. Extras dated on a payment day come after that payment;
 * extras dated after the debt is paid make no rows.
 */
public class LoanManager {

    private static final int ANNUITY = 0;
    private static final int DECREASE_PAYMENT = 1;
    private static final int RATE_CHANGE = 2;
    private static final int INSURANCE = 4;
    private static final int FEE = 5;
    /**
     * Checked after each regular row; repayment and rate-change rows count toward it too.
     */
    private static final int MAX_ROWS = 1200;

    private final LoanCalendar calendar;
    private final Calculator calculator;
    private Loan loan;
    private List<Payment> payments;
    private Stats stats;

    public LoanManager(LoanCalendar calendar, Calculator calculator) {
        this.calendar = calendar;
        this.calculator = calculator;
    }

    public void setLoan(Loan loan) {
        this.loan = loan;
    }

    public List<Payment> getPayments() {
        return this.payments;
    }

    public Stats getStats() {
        return this.stats;
    }

    public void calculate() throws InfiniteLoanException {
        this.payments = new ArrayList<>();
        boolean annuity = this.loan.type == ANNUITY;
        // Only the amount is rounded to kopecks; the rate is a percent, not money.
        double amount = Calculator.round(decimal(this.loan.amount));
        double rate = decimal(this.loan.rate);
        // Payment dates left, interest-only ones included. With an issue date the first payment
        // pays only the interest since that date.
        int left = this.loan.term;
        boolean interestOnly = this.loan.realIssueDate;
        int regular = left - (interestOnly ? 1 : 0);
        // The annuity amount, or the graded principal part
        double payment = regularPayment(amount, rate, regular);
        // Interest runs on base, which a deferred repayment lowers only at the next payment
        double debt = amount, base = amount, accrued = 0, lastRegular = 0;
        // Set once a rate change recomputes the payment from the original amount: the schedule
        // then runs until the debt is paid instead of ending with the term
        boolean open = false;
        // Without an issue date the first period is taken to start one month before the first
        // payment.
        Date from = interestOnly ? this.loan.dateOfIssue : this.calendar.addMonths(this.loan.firstPaymentDate, -1);
        Iterator<Extra> extras = this.loan.extras.iterator();
        // extra is the next event not yet handled; the inner loop advances it, so each extra is
        // seen at most once across all periods.
        Extra extra = extras.hasNext() ? extras.next() : null;

        // Ends once base reaches zero, which happens at the regular row that clears the debt; a
        // deferred repayment that clears the debt still leaves one regular row for the interest on
        // the old base.
        for (int k = 0; base > 0; k++) {
            Date date = this.calendar.getPaymentDate(this.loan.firstPaymentDate, k);
            // Only extras strictly before the payment date run here, so one dated on the payment
            // day waits for the next period; once the debt is zero, the remaining extras are never
            // handled.
            for (; extra != null && extra.getDate().before(date) && debt > 0; extra = extras.hasNext() ? extras.next() : null) {
                int type = extra.getType();
                if (type == INSURANCE || type == FEE) {
                    // continue still runs the for update, so the iterator advances past these;
                    // they are summed only in calculateStats.
                    continue;
                }
                // Split the period at the extra's date
                Date on = extra.getDate();
                // Interest to the extra's date accrues on the old base and rate before either
                // changes; an extra dated before from adds nothing, since interest loops only
                // while from is before to.
                accrued += this.calculator.interest(base, rate, from, on);
                // from never moves backwards, so days already charged are never counted twice.
                if (on.after(from)) {
                    from = on;
                }
                if (type == RATE_CHANGE) {
                    rate = extra.getAmount();
                    // Rate-change row: nothing is paid, rateChange holds the new rate, and the
                    // debt is unchanged.
                    add(on, 0, 0, 0, 0, rate, debt, lastRegular);
                    // Graded loans keep their principal part; only their interest follows the new
                    // rate.
                    if (annuity) {
                        open = !this.loan.ignorePassedPeriodsAfterRateChange;
                        // When passed periods count, the annuity is recomputed from the original
                        // amount over the original count, as if the new rate had always applied,
                        // and open lets the schedule run past the term until the debt is cleared;
                        // otherwise the current debt is spread over the dates left.
                        payment = open ? regularPayment(amount, rate, regular)
                                : regularPayment(debt, rate, left - (interestOnly ? 1 : 0));
                    }
                    continue;
                }
                // e.g. a repayment of 5000 against 3200 owed repays 3200.
                double repaid = Math.min(Calculator.round(extra.getAmount()), debt);
                double interest = 0;
                if (this.loan.applyExtrasImmediately) {
                    // The repayment also pays the interest so far; from now on it runs on the new debt
                    interest = Calculator.round(accrued);
                    accrued = 0;
                    // Makes the next regular row interest-only once more, since the first-period
                    // flag has already been used up.
                    interestOnly |= this.loan.interestOnlyAfterExtra;
                }
                debt = Calculator.round(debt - repaid);
                if (this.loan.applyExtrasImmediately) {
                    // Without immediate application base keeps the old debt, so interest for the
                    // rest of the period still runs on the amount owed before the repayment.
                    base = debt;
                }
                // Amount is the repayment plus any interest paid with it; principal and
                // extraAmount both equal the repayment.
                add(on, Calculator.round(repaid + interest), repaid, interest, repaid, 0, debt, lastRegular);
                // Only the payment-lowering kind recomputes; the term-shortening kind keeps the
                // payment, so the debt runs out sooner.
                if (type == DECREASE_PAYMENT && debt > 0) {
                    payment = regularPayment(debt, rate, left - (interestOnly ? 1 : 0));
                }
            }

            // Interest accrued up to the extras' dates plus the rest of the period with the
            // calendar's extra days, rounded once.
            double interest = Calculator.round(accrued + this.calculator.periodInterest(base, rate, from, date));
            accrued = 0;
            from = date;
            // Interest-only rows pay no principal; the annuity principal is the payment less the
            // interest, and the graded principal is the fixed part.
            double principal = interestOnly ? 0 : annuity ? Calculator.round(payment - interest) : payment;
            // Pays off the rest when the debt is already zero, when the principal would overshoot,
            // or on the last date of a schedule that is not open, e.g. an annuity principal of
            // 412.37 against 410.90 owed becomes 410.90.
            if (debt == 0 || principal >= debt || (!open && left <= 1)) {
                principal = debt;
            } else if (principal <= 0 && !interestOnly) {
                // With a deferred repayment pending the interest still runs on the debt before it
                if (debt == base) {
                    throw new InfiniteLoanException("Payment " + payment + " does not exceed interest " + interest + " on " + date);
                }
                // debt below base means a deferred repayment has lowered the debt, so next
                // period's interest will run on less and this row pays no principal instead of
                // failing.
                principal = 0;
            }
            // An interest-only row occurs once per request: the first period with an issue date,
            // or the one after a repayment with interestOnlyAfterExtra.
            interestOnly = false;
            left--;
            debt = Calculator.round(debt - principal);
            base = debt;
            // Carried into the rate field of every row until the next regular row.
            lastRegular = Calculator.round(principal + interest);
            add(date, lastRegular, principal, interest, 0, 0, debt, lastRegular);
            if (this.payments.size() > MAX_ROWS) {
                throw new InfiniteLoanException("More than " + MAX_ROWS + " payments");
            }
        }
        // Reached only when every row was built without an exception.
        this.stats = calculateStats(amount);
    }

    // Over at least one payment: with none left the next one pays the debt
    private double regularPayment(double debt, double rate, int count) {
        // e.g. a count of 0 once the term has run out uses 1, so a graded loan takes the whole
        // debt as principal.
        count = Math.max(1, count);
        return this.loan.type == ANNUITY ? this.calculator.annuity(debt, rate, count) : this.calculator.gradedPart(debt, count);
    }

    private void add(Date date, double amount, double principal, double interest, double extraAmount,
                     double rateChange, double debtLeft, double rate) {
        Payment payment = new Payment();
        // Numbered by position in the list; term is given the same value.
        payment.number = this.payments.size();
        payment.term = payment.number;
        payment.date = date;
        payment.amount = amount;
        payment.principal = principal;
        payment.accruedInterest = interest;
        payment.extraAmount = extraAmount;
        payment.rateChange = rateChange;
        payment.debtLeft = debtLeft;
        payment.rate = rate;
        this.payments.add(payment);
    }

    // Rows dated before today count as paid
    private Stats calculateStats(double amount) {
        Calendar now = Calendar.getInstance();
        // Midnight today, so a row due today is not before it and counts as unpaid.
        Date today = this.calendar.getDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        Stats stats = new Stats();
        double fee = 0, insurance = 0, rows = 0, interest = 0, paidPrincipal = 0, paidInterest = 0, debt = 0, extras = 0;
        // Fees and insurance come from the extras whatever their dates, since the schedule makes
        // no rows for them.
        for (Extra extra : this.loan.extras) {
            if (extra.getType() == FEE) {
                fee += extra.getAmount();
            } else if (extra.getType() == INSURANCE) {
                insurance += extra.getAmount();
            }
        }
        for (Payment payment : this.payments) {
            rows += payment.amount;
            interest += payment.accruedInterest;
            extras += payment.extraAmount;
            if (payment.date.before(today)) {
                paidPrincipal += payment.principal;
                paidInterest += payment.accruedInterest;
            } else {
                debt += payment.amount;
                // Repayment and rate-change rows are not regular payments
                if (stats.nextPayment == null && payment.extraAmount == 0 && payment.amount > 0) {
                    stats.nextPayment = payment;
                }
            }
        }
        stats.initialPayment = stats.nextPayment != null || this.payments.isEmpty()
                ? stats.nextPayment : this.payments.get(this.payments.size() - 1);
        stats.loanAmount = amount;
        stats.paidPrincipal = Calculator.round(paidPrincipal);
        // Counts from the rounded loan amount, so unpaid repayments and regular rows both remain
        // in owing.
        stats.owing = Calculator.round(amount - paidPrincipal);
        stats.totalInterest = Calculator.round(interest);
        stats.paidInterest = Calculator.round(paidInterest);
        stats.totalFee = Calculator.round(fee);
        stats.totalInsurance = Calculator.round(insurance);
        stats.totalOverpay = Calculator.round(interest + fee + insurance);
        stats.debt = Calculator.round(debt);
        stats.totalPaid = Calculator.round(rows + fee + insurance);
        stats.totalExtras = Calculator.round(extras);
        return stats;
    }

    // The decimal a float was written as, e.g. 12.3f gives 12.3 rather than 12.300000190734863
    private static double decimal(float value) {
        return Double.parseDouble(Float.toString(value));
    }
}
