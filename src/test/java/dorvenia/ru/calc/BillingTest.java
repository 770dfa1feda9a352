/*
 * Drives each licensed entry point in both license states. The unpaid test answers the purchase
 * screen with RESULT_CANCELED, then checks the widget config, the reminder scheduler and service,
 * and the early-repayment add. The paid test answers with RESULT_OK and a purchase payload, which
 * sets Chest.LicenseInfo and lets the same add go on to the editor; after that the widget list and
 * the reminder alarm appear. Both tests use openEarlyPayments, which saves a loan and taps add.
 * The @Before method turns reminders on so that only the license decides whether an alarm is set.
 */
package dorvenia.ru.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;

import dorvenia.ru.calc.data.Chest;
import dorvenia.ru.calc.provider.model.Loan;
import dorvenia.ru.calc.service.NotificationsService;
import dorvenia.ru.calc.ui.activity.MainActivity;
import dorvenia.ru.calc.ui.activity.WidgetConfigActivity;
import dorvenia.ru.calc.util.NotificationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

/**
 * The licensed features (widget loan choice, reminders, early repayments) stay closed while the
 * billing stand-in answers unpaid, and a purchase delivered by the test opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingTest extends AppTestBase {

    /**
     * Action of the purchase intent; both tests look for it on the activity started for result.
     */
    private static final String PURCHASE = "com.android.vending.billing.PURCHASE";

    @Before
    public void enableReminders() {
        // commit() writes synchronously rather than in the background as apply() does, so the flag
        // is in place before any test code reads it.
        PreferenceManager.getDefaultSharedPreferences(AppStart.app()).edit()
                .putBoolean("notification", true).commit();
    }

    @Test
    public void unpaidKeepsFeaturesClosed() throws Exception {
        // Widget: the purchase screen is cancelled, so the screen closes without a list.
        WidgetConfigActivity widget = launchWidgetConfig();
        // The config screen asks for a purchase by the time setup() returns; without that request
        // this is null and the next line throws.
        IntentForResult purchase = shadowOf(widget).getNextStartedActivityForResult();
        assertEquals(PURCHASE, purchase.intent.getAction());
        // Cancelled with no result data, the screen must finish instead of building its loan list,
        // which the next two asserts check.
        shadowOf(widget).receiveResult(purchase.intent, Activity.RESULT_CANCELED, null);
        assertTrue(widget.isFinishing());
        assertNull(((ListView) widget.findViewById(R.id.credits_list)).getAdapter());

        // Reminders: nothing is scheduled and the service does nothing.
        NotificationUtils.scheduleNotifications(AppStart.app());
        assertNull(alarms().peekNextScheduledAlarm());
        // Flags 0 and start id 1; because no wake lock was ever taken, the service did not begin
        // its check.
        Robolectric.buildService(NotificationsService.class).create().startCommand(0, 1);
        assertNull(ShadowPowerManager.getLatestWakeLock());

        // Early repayments: adding one starts a purchase instead of the editor.
        MainActivity main = openEarlyPayments();
        assertEquals(PURCHASE, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        // The refused attempts must leave no license behind.
        assertFalse(Chest.LicenseInfo.isLicensed());
    }

    @Test
    public void purchaseOpensFeatures() throws Exception {
        MainActivity main = openEarlyPayments();
        IntentForResult purchase = shadowOf(main).getNextStartedActivityForResult();
        // RESPONSE_CODE 0 together with purchase data naming pk_1 is what turns isLicensed true;
        // JobsTest passes the same payload to setLicense directly.
        shadowOf(main).receiveResult(purchase.intent, Activity.RESULT_OK, new Intent()
                .putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"pk_1\"}"));
        assertTrue(Chest.LicenseInfo.isLicensed());

        // The add goes on to the editor, which now also offers the monthly repayments.
        Intent editor = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("dorvenia.ru.calc.ADD_EXTRA", editor.getAction());
        // The count is exactly 5, so any change to the editor's payment types must update it.
        assertEquals(5, editor.getIntegerArrayListExtra("allowed_payment_types_extra").size());

        WidgetConfigActivity widget = launchWidgetConfig();
        // Once licensed, the config screen starts no purchase and stays open with its list.
        assertNull(shadowOf(widget).getNextStartedActivityForResult());
        assertFalse(widget.isFinishing());
        assertNotNull(((ListView) widget.findViewById(R.id.credits_list)).getAdapter());

        NotificationUtils.scheduleNotifications(AppStart.app());
        assertNotNull(alarms().peekNextScheduledAlarm());
    }

    private static WidgetConfigActivity launchWidgetConfig() {
        // Widget id 7 is the extra the screen is opened with; setup() takes it through create,
        // start and resume.
        Intent intent = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        return Robolectric.buildActivity(WidgetConfigActivity.class, intent).setup().get();
    }

    private static ShadowAlarmManager alarms() {
        // Shadow over the app's AlarmManager, used to peek at the alarm that scheduleNotifications
        // sets.
        return shadowOf((AlarmManager) AppStart.app().getSystemService(Context.ALARM_SERVICE));
    }

    /** Opens the early repayments of a saved loan and taps its add item. */
    private static MainActivity openEarlyPayments() throws Exception {
        // The loan is saved before start so that MainActivity can be handed it through setLoan.
        Loan loan = AppStart.saveLoan("", 100000, 12, 12, 0);
        MainActivity main = AppStart.start();
        main.setLoan(loan);
        main.updateDrawerSelection(3);
        // The menu click comes after idling so that the early repayments screen and its add item
        // are in place.
        AppStart.idle(100);
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_add_extra));
        return main;
    }
}
