/*
 * Maps widget ids to loan ids as longs in private preferences, one key per widget. getWidgetIds
 * rebuilds the id set by scanning the keys, so it lists exactly the widgets that still have a
 * mapping.
 */
package dorvenia.ru.calc.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The loan each home screen widget shows, under "widget_credit_<widgetId>" in "widget_pref"
 * (the keys MigrationUtil remaps).
 */
public class WidgetLoanAssociations {

    private static final String KEY_PREFIX = "widget_credit_";

    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
    }

    public static void put(int widgetId, long loanId) {
        prefs.edit().putLong(KEY_PREFIX + widgetId, loanId).apply();
    }

    /**
     * -1, which no loan has, when the widget has none.
     */
    public static long getLoanId(int widgetId) {
        return prefs.getLong(KEY_PREFIX + widgetId, -1);
    }

    public static void remove(int widgetId) {
        prefs.edit().remove(KEY_PREFIX + widgetId).apply();
    }

    public static void clear() {
        // Removes every key in the file, including any without the prefix.
        prefs.edit().clear().apply();
    }

    public static Set<Integer> getWidgetIds() {
        Set<Integer> ids = new HashSet<Integer>();
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith(KEY_PREFIX)) {
                // Any key with the prefix must end in an int, or Integer.valueOf throws
                // NumberFormatException.
                ids.add(Integer.valueOf(key.substring(KEY_PREFIX.length())));
            }
        }
        return ids;
    }
}
