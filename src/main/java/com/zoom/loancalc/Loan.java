/*
 * Bundle of calculation inputs that LoanManager reads straight from package-private fields. Its
 * flags choose how extras, rate changes and the first period are handled.
 */
package com.zoom.loancalc;

import java.util.Date;
import java.util.SortedSet;

/**
 * The input of a calculation. rate is yearly percent; type is 0 for annuity, 1 for graded.
 * dateOfIssue is used only when realIssueDate is set. extraDayInMonth is kept with the loan; the
 * interest takes its extra days from the LoanCalendar.
 */
public class Loan {

    final Date dateOfIssue;
    final Date firstPaymentDate;
    final boolean extraDayInMonth;
    final boolean realIssueDate;
    final boolean applyExtrasImmediately;
    final boolean interestOnlyAfterExtra;
    final boolean ignorePassedPeriodsAfterRateChange;
    /**
     * Count of payment dates, including the interest-only first one when realIssueDate is set.
     */
    final int term;
    /**
     * Both floats are read by LoanManager through their decimal text, so 12.3f enters the maths as
     * exactly 12.3.
     */
    final float rate;
    final float amount;
    final int type;
    /**
     * The set itself is kept, not copied; LoanManager relies on its order being by date, then
     * type.
     */
    final SortedSet<Extra> extras;

    public Loan(Date dateOfIssue, Date firstPaymentDate, boolean extraDayInMonth,
                boolean realIssueDate, boolean applyExtrasImmediately,
                boolean interestOnlyAfterExtra, boolean ignorePassedPeriodsAfterRateChange,
                int term, float rate, float amount, int type, SortedSet<Extra> extras) {
        this.dateOfIssue = dateOfIssue;
        this.firstPaymentDate = firstPaymentDate;
        this.extraDayInMonth = extraDayInMonth;
        this.realIssueDate = realIssueDate;
        this.applyExtrasImmediately = applyExtrasImmediately;
        this.interestOnlyAfterExtra = interestOnlyAfterExtra;
        this.ignorePassedPeriodsAfterRateChange = ignorePassedPeriodsAfterRateChange;
        this.term = term;
        this.rate = rate;
        this.amount = amount;
        this.type = type;
        this.extras = extras;
    }
}
