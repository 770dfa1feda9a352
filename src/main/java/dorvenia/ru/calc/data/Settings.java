/*
 * Static reads and writes of user settings in the default preferences, which the preference screen
 * shares, plus resource lookups for the language label; init must run first. Notifications groups
 * the reminder keys and their defaults.
 */
package dorvenia.ru.calc.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import dorvenia.ru.calc.R;

import java.util.Arrays;
import java.util.Locale;

/**
 * The user's settings in the default SharedPreferences, where the preference screen keeps them.
 */
public class Settings {

    private static SharedPreferences prefs;
    private static Resources resources;

    public static void init(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        resources = context.getResources();
    }

    /**
     * "ru" or "en"; until chosen, the device's language when it is "ru", else "en".
     */
    public static String getLanguage() {
        String deviceLanguage = "ru".equals(Locale.getDefault().getLanguage()) ? "ru" : "en";
        return prefs.getString("set_language", deviceLanguage);
    }

    /**
     * The label the language preference shows for getLanguage().
     */
    public static String getLanguageName() {
        // language_values and language_entries must list the languages in the same order, since
        // the index found in one picks the label in the other; a stored value missing from
        // language_values gives -1, and the array lookup then throws.
        int index = Arrays.asList(resources.getStringArray(R.array.language_values)).indexOf(getLanguage());
        return resources.getStringArray(R.array.language_entries)[index];
    }

    public static class Notifications {

        public static boolean isEnabled() {
            // Off until the user turns it on.
            return prefs.getBoolean("notification", false);
        }

        /**
         * Days before a payment the reminder is shown.
         */
        public static int getDay() {
            // Defaults to 1 day when never set.
            return prefs.getInt("notific_day", 1);
        }

        public static void setDay(int day) {
            prefs.edit().putInt("notific_day", day).apply();
        }

        public static int getHour() {
            // With nothing stored, the reminder time defaults to 10:00.
            return prefs.getInt("notific_hour", 10);
        }

        public static void setHour(int hour) {
            prefs.edit().putInt("notific_hour", hour).apply();
        }

        public static int getMinute() {
            return prefs.getInt("notific_minute", 0);
        }

        public static void setMinute(int minute) {
            prefs.edit().putInt("notific_minute", minute).apply();
        }
    }
}
