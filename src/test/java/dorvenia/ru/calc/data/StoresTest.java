/*
 * Checks the app's SharedPreferences-backed stores under Robolectric: the licence flag, the map
 * from widget id to loan id, the set of reminders already notified, and the language setting. Each
 * test changes a store through the app's own entry points and reads it back through the store's
 * static methods. The entry points used are a broadcast receiver, the widget callback, the
 * settings listener and the default preferences. Time-dependent steps are driven by idling the
 * main looper.
 */
package dorvenia.ru.calc.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import dorvenia.ru.calc.AppTestBase;
import dorvenia.ru.calc.SettingsChangeListener;
import dorvenia.ru.calc.Widget;
import dorvenia.ru.calc.provider.LoancalcContract;
import dorvenia.ru.calc.provider.model.BaseDbModel;
import dorvenia.ru.calc.receiver.DismissNotificationReceiver;
import dorvenia.ru.calc.util.WidgetUtils;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SharedPreferences stores: licence, widget associations, notified reminders, language.
 */
@RunWith(RobolectricTestRunner.class)
public class StoresTest extends AppTestBase {

    /**
     * The Robolectric application, used as the context for broadcasts, receivers and preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void licenceFalseUntilSet() {
        // Runs whatever is already queued on the main looper before the first read, so the false
        // result is not read ahead of queued work.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Chest.LicenseInfo.isLicensed());
        // Storing licence text turns the flag true; ExtrasTest stores the plain word purchase the
        // same way.
        Chest.LicenseInfo.setLicense("{\"productId\":\"pk_1\"}");
        assertTrue(Chest.LicenseInfo.isLicensed());
    }

    @Test
    public void widgetAssociationsKeptAndListed() {
        WidgetLoanAssociations.put(3, 30L);
        WidgetLoanAssociations.put(7, 70L);
        assertEquals(30L, WidgetLoanAssociations.getLoanId(3));
        // A widget with no association gives -1 rather than throwing.
        assertEquals(-1L, WidgetLoanAssociations.getLoanId(5));

        // The last broadcast intent is taken as the update; its ids come from the associations in
        // no fixed order, hence the sort before comparing.
        WidgetUtils.updateAllWidgets(app);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        int[] ids = sent.get(sent.size() - 1).getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
        Arrays.sort(ids);
        assertArrayEquals(new int[]{3, 7}, ids);

        // Deleting widget 3 through the widget's own callback must drop its association and keep
        // 7's.
        new Widget().onDeleted(app, new int[]{3});
        assertEquals(-1L, WidgetLoanAssociations.getLoanId(3));
        assertEquals(Collections.singleton(7), WidgetLoanAssociations.getWidgetIds());
    }

    @Test
    public void notifiedRemindersRememberedAndCleared() {
        // Two dates a month apart for the same loan show the notified mark is kept per loan and
        // per payment date, not per loan alone.
        Date payment = BaseDbModel.parseDate("2024-05-10");
        Date nextMonth = BaseDbModel.parseDate("2024-06-10");
        // Loan 4 travels in the intent's data URI and the payment date as epoch milliseconds in
        // the extra the receiver reads.
        Intent dismiss = new Intent().setData(LoancalcContract.Loans.getLoanUri(4))
                .putExtra("current_payment_date", payment.getTime());
        new DismissNotificationReceiver().onReceive(app, dismiss);
        assertTrue(Notifications.isNotified(4, payment));
        assertFalse(Notifications.isNotified(4, nextMonth));
        assertFalse(Notifications.isNotified(5, payment));

        // A changed reminder time clears them 200 ms later.
        new SettingsChangeListener(app).onSharedPreferenceChanged(
                PreferenceManager.getDefaultSharedPreferences(app), "notific_hour");
        // Idling 300 ms of looper time passes the 200 ms delay, so the clearing task has run
        // before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(Notifications.isNotified(4, payment));
    }

    @Test
    public void languageDefaultsToDeviceWhereTheAppHasIt() {
        // The device locale is saved and restored in finally, because Locale.setDefault is
        // JVM-wide and would leak into later tests.
        Locale device = Locale.getDefault();
        try {
            Locale.setDefault(Locale.GERMANY);
            // German is not one of the app's languages, so the default falls back to English;
            // Russian is, so ru is taken as it stands.
            assertEquals("en", Settings.getLanguage());
            assertEquals("English", Settings.getLanguageName());
            Locale.setDefault(new Locale("ru", "RU"));
            assertEquals("ru", Settings.getLanguage());
            assertEquals("Русский", Settings.getLanguageName());
            // An explicit set_language choice wins over the device locale; commit writes it
            // synchronously, so the next read already sees it.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("set_language", "en").commit();
            assertEquals("English", Settings.getLanguageName());
        } finally {
            Locale.setDefault(device);
        }
    }
}
