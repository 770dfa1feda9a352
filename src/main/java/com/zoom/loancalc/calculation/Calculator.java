/*
 * Money and interest arithmetic for LoanManager: day-count interest split at year ends through the
 * calendar, the annuity formula, the graded principal part, and the kopeck rounding applied to
 * every stored amount.
 */
package com.zoom.loancalc.calculation;

import com.zoom.loancalc.LoanCalendar;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

/**
 * Period maths. Rates are yearly percent; money is rounded to kopecks, half up.
 */
public class Calculator {

    private final LoanCalendar calendar;

    public Calculator(LoanCalendar calendar) {
        this.calendar = calendar;
    }

    public static double round(double money) {
        // valueOf goes through the double's shortest text, so 2.675 rounds to 2.68 rather than to
        // the binary value just below it.
        return BigDecimal.valueOf(money).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Unrounded interest from one date to a later one: debt * rate / 100 * days / days in the
     * year, split at each new year.
     */
    public double interest(double debt, double rate, Date from, Date to) {
        double sum = 0;
        // Each slice runs to the earlier of to and the next 1 January, e.g. 15 December to 15
        // January counts 17 days over the old year's length and 14 over the new one's.
        while (from.before(to)) {
            int year = this.calendar.getYear(from);
            Date yearEnd = this.calendar.getDate(year + 1, 1, 1);
            Date end = to.before(yearEnd) ? to : yearEnd;
            sum += debt * rate / 100 * this.calendar.days(from, end) / this.calendar.daysInYear(year);
            from = end;
        }
        return sum;
    }

    // Interest of a period that ends with a payment: it also counts the calendar's extra days
    public double periodInterest(double debt, double rate, Date from, Date to) {
        // Extra days are priced on the whole debt with the payment year's length, with no split at
        // a year end.
        int daysInYear = this.calendar.daysInYear(this.calendar.getYear(to));
        return interest(debt, rate, from, to) + debt * rate / 100 * this.calendar.getExtraDays() / daysInYear;
    }

    // debt * i / (1 - (1 + i)^-n) with i = rate / 1200; a zero rate splits the debt evenly
    public double annuity(double debt, double rate, int payments) {
        double i = rate / 1200;
        // e.g. 100000 at 12% over 12 payments, with i = 0.01, gives 8884.88.
        return round(i == 0 ? debt / payments : debt * i / (1 - Math.pow(1 + i, -payments)));
    }

    // The principal part of a graded payment
    public double gradedPart(double debt, int payments) {
        // Rounded per payment, so the parts can miss the debt by a few kopecks; LoanManager's
        // final row pays whatever remains.
        return round(debt / payments);
    }
}
