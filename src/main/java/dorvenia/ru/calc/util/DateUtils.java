/*
 * Calendar helpers in the default time zone: one clears the time of day in place, the other shifts
 * a date by whole months into a new Date.
 */
package dorvenia.ru.calc.util;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * Sets the calendar to the start of its day.
     */
    public static void clearTime(Calendar calendar) {
        // HOUR_OF_DAY, not HOUR, so afternoon times also go back to midnight.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * A new date the months later; a day past the month's end becomes its last day.
     */
    public static Date addMonths(Date date, int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // For example, 31 January plus one month gives 28 February, or 29 February in a leap year.
        calendar.add(Calendar.MONTH, months);
        return calendar.getTime();
    }
}
