/*
 * Four independent tests share AppStart's helpers and payment(), the formatted monthly payment of
 * the loan most of them use. The reminder test runs NotificationsService through checkReminders,
 * which waits until the latest wake lock is released, then dismisses the shown notification and
 * checks that no second one appears. The widget test licenses the app and uses the config screen
 * to move a widget from its offer text to a loan, then checks the daily alarm. The language test
 * picks entries in the settings dialog and reads the drawer, and the share test reads the
 * chooser's text.
 */
package dorvenia.ru.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import dorvenia.ru.calc.data.Chest;
import dorvenia.ru.calc.data.Settings;
import dorvenia.ru.calc.service.NotificationsService;
import dorvenia.ru.calc.ui.activity.MainActivity;
import dorvenia.ru.calc.ui.activity.SettingsActivity;
import dorvenia.ru.calc.ui.activity.WidgetConfigActivity;
import dorvenia.ru.calc.util.FormatUtils;
import dorvenia.ru.calc.util.WidgetUtils;

import java.lang.reflect.Field;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPowerManager;

/**
 * The jobs around the screens: payment reminders, the home screen widget, the language setting
 * and sharing the schedule. A 120000 loan at 12% for 12 months pays 10661.85 a month.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest extends AppTestBase {

    private static String payment() {
        // Formatted through FormatUtils so it matches the app's own currency text.
        return FormatUtils.formatCurrency(10661.85);
    }

    @Test
    public void reminderShownOnItsDayUntilDismissed() throws Exception {
        // The license, the notification flag and the day must all be set before the service runs,
        // or no reminder appears.
        Chest.LicenseInfo.setLicense("{\"productId\":\"pk_1\"}");
        PreferenceManager.getDefaultSharedPreferences(AppStart.app()).edit()
                .putBoolean("notification", true).commit();
        Settings.Notifications.setDay(3);
        AppStart.saveLoan("Car", 120000, 12, 12, 3);
        NotificationManager manager = (NotificationManager)
                AppStart.app().getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);

        checkReminders();
        // Exactly one notification, for the single saved loan.
        assertEquals(1, notifications.size());
        Notification shown = notifications.getAllNotifications().get(0);
        assertTrue(shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString().contains("Car"));
        assertTrue(shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains(payment()));

        // Swiping it away marks the payment as notified.
        shown.deleteIntent.send();
        AppStart.idle(100);
        // cancelAll empties the manager, so the zero below counts only what the second check
        // posts.
        manager.cancelAll();
        checkReminders();
        assertEquals(0, notifications.size());

        // Started again while its check still runs, the service lets the CPU sleep after both.
        ServiceController<NotificationsService> service = Robolectric.buildService(NotificationsService.class).create();
        // Start id 1, then start id 2 while the first check may still run; first keeps the lock
        // from the first start.
        service.startCommand(0, 1);
        PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
        service.startCommand(0, 2);
        // The latest lock and the first one both released show that neither start leaves the CPU
        // held.
        AppStart.waitFor("reminders checked", () -> !ShadowPowerManager.getLatestWakeLock().isHeld());
        assertFalse(first.isHeld());
    }

    @Test
    public void widgetShowsItsLoanWhenLicensed() throws Exception {
        // The expected date is read from the saved loan, so the widget is compared with what was
        // stored.
        Date next = AppStart.saveLoan("Flat", 120000, 12, 12, 10).getFirstPaymentDate();
        AppWidgetManager manager = AppWidgetManager.getInstance(AppStart.app());
        int id = shadowOf(manager).createWidget(Widget.class, R.layout.widget_controller);
        // Unlicensed, the widget shows the pro-version offer in place of a loan.
        assertTrue(AppStart.text(shadowOf(manager).getViewFor(id), R.id.widget_offer_text)
                .startsWith(AppStart.app().getString(R.string.widget_get_pro_version)));

        Chest.LicenseInfo.setLicense("{\"productId\":\"pk_1\"}");
        WidgetConfigActivity config = Robolectric.buildActivity(WidgetConfigActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        ListView list = (ListView) config.findViewById(R.id.credits_list);
        // The single saved loan is row 0, and clicking it binds this widget to it.
        AppStart.waitFor("loans listed", () -> list.getChildCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        AppStart.idle(100);
        View widget = shadowOf(manager).getViewFor(id);
        assertEquals("Flat", AppStart.text(widget, R.id.caption_view));
        assertEquals(FormatUtils.formatDate(next), AppStart.text(widget, R.id.expected_date_view));
        // All three fields reflect Flat: the caption, the next payment date and payment().
        assertEquals(payment(), AppStart.text(widget, R.id.expected_rate_view));

        // The daily update set when the first widget came is cancelled with the last one, even
        // after the app's process was restarted in between.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) AppStart.app().getSystemService(Context.ALARM_SERVICE));
        // ACTION_APPWIDGET_ENABLED schedules the daily update; the count is taken after idling so
        // it includes the new alarm.
        AppStart.app().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setClass(AppStart.app(), Widget.class));
        AppStart.idle(100);
        int scheduled = alarms.getScheduledAlarms().size();
        // Setting the private static scheduledIntent to null by reflection mirrors a restarted
        // process, in which the field would start out null.
        Field cachedIntent = WidgetUtils.class.getDeclaredField("scheduledIntent");
        cachedIntent.setAccessible(true);
        cachedIntent.set(null, null);
        AppStart.app().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setClass(AppStart.app(), Widget.class));
        AppStart.idle(100);
        // DISABLED must remove exactly that one alarm, so the cancel cannot depend on the cleared
        // field.
        assertEquals(scheduled - 1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void languageChoiceRelabelsTheDrawer() throws Exception {
        // Committed before the activity is built, so it is in effect from the first setup().
        PreferenceManager.getDefaultSharedPreferences(AppStart.app()).edit()
                .putBoolean("navigation_drawer_learned", true).commit();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The extended-settings item starts SettingsActivity, which the test builds from that
        // started intent.
        main.get().findViewById(R.id.drawer_menu_extended_settings).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager()
                .findFragmentById(android.R.id.content);
        ListPreference language = (ListPreference) fragment.findPreference("set_language");
        String[] loans = {"Мои кредиты", "My loans"};
        // i is both the dialog row and the index into loans: row 0 gives the Russian label and row
        // 1 the English one.
        for (int i = 0; i < 2; i++) {
            // Russian, then English, from the preference's dialog
            language.performClick(fragment.getPreferenceScreen());
            AppStart.idle(100);
            ((AlertDialog) language.getDialog()).getListView().performItemClick(null, i, i);
            AppStart.idle(100);
            assertEquals(loans[i], AppStart.text(main.get().getWindow().getDecorView(),
                    R.id.drawer_menu_instructions));
            // The order-loan item is visible only in Russian and gone in English.
            assertEquals(i == 0 ? View.VISIBLE : View.GONE,
                    main.get().findViewById(R.id.drawer_menu_order_loan).getVisibility());
        }
    }

    @Test
    public void shareSendsTheSchedule() throws Exception {
        MainActivity main = AppStart.start();
        // Calculates a 120000 loan at 12 for 12 months without saving it, so payment() matches its
        // first row.
        AppStart.calculate(main, "120000", "12", "12");
        AppStart.open(main, 1);
        assertTrue(shadowOf(main).clickMenuItem(R.id.share_schedule));
        // Share wraps the ACTION_SEND intent in a chooser, so the send intent is read from
        // EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String[] rows = send.getStringExtra(Intent.EXTRA_TEXT).split("\n");
        // One line per monthly payment, so a 12-month term gives 12 rows; the first row must carry
        // the payment and is the assert's message on failure.
        assertEquals(12, rows.length);
        assertTrue(rows[0], rows[0].contains(payment()));
    }

    /** Starts the reminder service and waits for its thread to finish. */
    private static void checkReminders() throws Exception {
        // Flags 0 and start id 1. The wait needs the service to take a wake lock, since
        // getLatestWakeLock would otherwise be null and the check would throw.
        Robolectric.buildService(NotificationsService.class).create().startCommand(0, 1);
        AppStart.waitFor("reminders checked", () -> !ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
