/*
 * Remembers, per loan and payment date, whether a reminder was handled, as boolean flags in
 * private preferences. Keys join the loan id with BaseDbModel's date text, so two dates with the
 * same text share one flag.
 */
package dorvenia.ru.calc.data;

import android.content.Context;
import android.content.SharedPreferences;

import dorvenia.ru.calc.provider.model.BaseDbModel;

import java.util.Date;

/**
 * Payment reminders already shown or dismissed, one key per loan and payment day.
 */
public class Notifications {

    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("notifications", Context.MODE_PRIVATE);
    }

    private static String getKey(long loanId, Date paymentDate) {
        return loanId + "_" + BaseDbModel.getDate(paymentDate);
    }

    public static void setNotified(long loanId, Date paymentDate) {
        prefs.edit().putBoolean(getKey(loanId, paymentDate), true).apply();
    }

    public static boolean isNotified(long loanId, Date paymentDate) {
        return prefs.getBoolean(getKey(loanId, paymentDate), false);
    }

    public static void clear() {
        // Drops every flag, so reminders for all loans can show again.
        prefs.edit().clear().apply();
    }
}
