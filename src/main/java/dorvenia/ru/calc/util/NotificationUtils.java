/*
 * Sets an alarm that starts NotificationsService with the SHOW_NOTIFICATIONS action at the hour
 * and minute from Settings, only when notifications are enabled and the app is licensed. The alarm
 * goes off at the next such time, today or tomorrow; before KitKat it repeats daily, and from
 * KitKat on it is a single exact alarm.
 */
package dorvenia.ru.calc.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import dorvenia.ru.calc.data.Chest;
import dorvenia.ru.calc.data.Settings;
import dorvenia.ru.calc.service.NotificationsService;

import java.text.DateFormat;
import java.util.Calendar;

public class NotificationUtils {

    private static final String TAG = Log.getTag(NotificationUtils.class);
    /**
     * Created on the first scheduling call and reused afterwards, so AlarmManager always receives
     * the same PendingIntent and a new alarm replaces the earlier one.
     */
    private static PendingIntent alarmIntent = null;

    /**
     * Schedules the notifications alarm if notifications are enabled and the app is licensed
     *
     * @param context   application context
     */
    public static void scheduleNotifications(Context context) {
        if (Settings.Notifications.isEnabled() && Chest.LicenseInfo.isLicensed()) {
            Intent intent = new Intent(context, NotificationsService.class);
            intent.setAction("dorvenia.ru.calc.SHOW_NOTIFICATIONS");
            if (alarmIntent == null) {
                alarmIntent = PendingIntent.getService(
                        context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT
                );
            }

            // Starts from the current moment, so seconds and milliseconds keep their current
            // values; only hour and minute are replaced.
            Calendar notificTime = Calendar.getInstance();
            notificTime.set(Calendar.HOUR_OF_DAY, Settings.Notifications.getHour());
            notificTime.set(Calendar.MINUTE, Settings.Notifications.getMinute());
            Log.debug(TAG, "notifications scheduled at " + DateFormat.getTimeInstance()
                .format(notificTime.getTime()));

            // A time already past today moves to tomorrow, e.g. a 9:00 setting checked at 10:30
            // gives 9:00 on the next day.
            if (notificTime.before(Calendar.getInstance())) {
                notificTime.add(Calendar.DATE, 1);
            }

            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                Log.debug(TAG, "set repeating");
                am.setRepeating(
                    AlarmManager.RTC_WAKEUP, notificTime.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY, alarmIntent
                );
            } else {
                Log.debug(TAG, "set exact");
                // setExact fires once; this branch sets no repeat interval.
                am.setExact(
                    AlarmManager.RTC_WAKEUP, notificTime.getTimeInMillis(),
                    alarmIntent
                );
            }
        }
    }
}
