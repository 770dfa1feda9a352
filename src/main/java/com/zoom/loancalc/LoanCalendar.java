/*
 * Turns a first payment date and an index into the dates of later payments, and measures periods
 * in whole days. Calculator and LoanManager each take a LoanCalendar, so its three settings shape
 * every payment date and every period's interest. Set them before calculating, since nothing is
 * recomputed when they change.
 */
package com.zoom.loancalc;

import java.util.Calendar;
import java.util.Date;

/**
 * Payment dates and day counts. All dates it makes are at local midnight.
 */
public class LoanCalendar {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private boolean payOnLastDayOfMonth;
    private boolean considerDaysOff;
    private int extraDays;

    public void setPayOnLastDayOfMonth(boolean payOnLastDayOfMonth) {
        this.payOnLastDayOfMonth = payOnLastDayOfMonth;
    }

    public void setConsiderDaysOff(boolean considerDaysOff) {
        this.considerDaysOff = considerDaysOff;
    }

    // Days added to every payment period's interest
    public void setExtraDays(int extraDays) {
        this.extraDays = extraDays;
    }

    public int getExtraDays() {
        return this.extraDays;
    }

    /**
     * The day at local midnight; month is 1-12. A day past the month's end gives its last day.
     */
    public Date getDate(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time so the result is midnight; setting day 1 first lets
        // getActualMaximum see the target month, e.g. getDate(2023, 2, 31) gives 28 February.
        c.clear();
        c.set(year, month - 1, 1);
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return c.getTime();
    }

    /**
     * The k-th (0-based) regular payment: k months after the first one, on the first payment's day
     * or on the month's last day; a weekend moves it to the following Monday.
     */
    public Date getPaymentDate(Date firstPaymentDate, int k) {
        Calendar c = Calendar.getInstance();
        c.setTime(firstPaymentDate);
        // 31 is clamped by getDate to each month's last day.
        int day = this.payOnLastDayOfMonth ? 31 : c.get(Calendar.DAY_OF_MONTH);
        // Months are added to the first date each time and the day is applied afterwards, so a
        // first payment on the 31st comes back to the 31st in long months instead of sticking at
        // 28 after February.
        c.add(Calendar.MONTH, k);
        c.setTime(getDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, day));
        if (this.considerDaysOff) {
            int weekDay = c.get(Calendar.DAY_OF_WEEK);
            // Saturday moves two days and Sunday one, so the date can land in the next month.
            c.add(Calendar.DAY_OF_MONTH, weekDay == Calendar.SATURDAY ? 2 : weekDay == Calendar.SUNDAY ? 1 : 0);
        }
        return c.getTime();
    }

    public Date addMonths(Date date, int months) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.MONTH, months);
        return c.getTime();
    }

    // Calendar days between two midnights; rounding absorbs daylight saving shifts
    public int days(Date from, Date to) {
        // e.g. a 23-hour span across a spring clock change still counts as 1 day.
        return (int) Math.round((to.getTime() - from.getTime()) / (double) DAY_MILLIS);
    }

    public int getYear(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.YEAR);
    }

    public int daysInYear(int year) {
        return days(getDate(year, 1, 1), getDate(year + 1, 1, 1));
    }
}
