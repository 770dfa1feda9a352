/*
 * Reacts to preference changes. Edits to the notification schedule keys trigger a delayed reset
 * and reschedule of notifications. A change of the language key reapplies the locale, rebuilds
 * formatters, broadcasts a locale-change intent and redraws all widgets. Other keys are ignored.
 */
package dorvenia.ru.calc;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import dorvenia.ru.calc.data.Notifications;
import dorvenia.ru.calc.util.FormatUtils;
import dorvenia.ru.calc.util.LocaleUtils;
import dorvenia.ru.calc.util.WidgetUtils;

public class SettingsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    private final Context context;

    public SettingsChangeListener(Context context) {
        this.context = context;
    }

    /**
     * Formatters are rebuilt only after the locale update, and the broadcast and widget redraw
     * come last, so receivers act after both steps.
     */
    protected void applyLocaleChange() {
        LocaleUtils.updateLocale(context);
        FormatUtils.initFormatters();

        /* Шлем уведомление об изменении языка. */
        context.sendBroadcast(new Intent("dorvenia.ru.calc.LOCALE_CHANGED"));
        /* Изменилась локаль, нужно перерисовать виджет */
        WidgetUtils.updateAllWidgets(context);
    }

    /**
     * Matches the four notification keys without regard to case.
     */
    protected boolean isNotificationKey(String key) {
        return key.equalsIgnoreCase("notification") ||
                key.equalsIgnoreCase("notific_day") ||
                key.equalsIgnoreCase("notific_hour") ||
                key.equalsIgnoreCase("notific_minute");
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The Handler is bound to the looper of the thread that delivers the change; after 200 ms
        // the stored notifications are cleared before the schedule broadcast, so rescheduling
        // starts from an empty set.
        if (isNotificationKey(key)) {
            /* Перепланируем таймеры через 200 мсек. */
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Notifications.clear();
                    context.sendBroadcast(new Intent("dorvenia.ru.calc.SCHEDULE_NOTIFICATIONS"));
                }
            }, 200);
            /* Изменилось расписание нотификаций. */
        } else if (key.equalsIgnoreCase("set_language")) {
            applyLocaleChange();
        }
    }
}
