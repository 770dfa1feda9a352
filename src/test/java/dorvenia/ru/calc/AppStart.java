/*
 * Drives the app under Robolectric the way a user would. start sets a preference, launches
 * SplashActivity with a launcher intent and builds MainActivity from the intent it forwarded.
 * open, calculate and the text readers then work on that activity. Every action is followed by
 * idling the paused main looper, so posted work runs before the next check.
 */
package dorvenia.ru.calc;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import dorvenia.ru.calc.provider.model.Loan;
import dorvenia.ru.calc.ui.activity.MainActivity;
import dorvenia.ru.calc.ui.activity.SplashActivity;
import dorvenia.ru.calc.util.DateUtils;

import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does (SplashActivity, then MainActivity) with the drawer closed,
 * and walks its drawer.
 */
public final class AppStart {

    /**
     * Ordered by the position open takes, so position 2 is the calculation screen that calculate
     * uses; an out-of-range position throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] DRAWER_ITEMS = {R.id.drawer_menu_instructions, R.id.drawer_menu_details,
            R.id.drawer_menu_calc, R.id.drawer_menu_early_payments, R.id.drawer_menu_fees_and_insurance,
            R.id.drawer_menu_change_line, R.id.drawer_menu_extended_settings, R.id.drawer_menu_order_loan};

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static MainActivity start() throws Exception {
        // commit, unlike apply, has written the flag before the activities below are built.
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putBoolean("navigation_drawer_learned", true).commit();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Robolectric lists the start twice, with and without a result; both are taken here.
        shadowOf(splash).getNextStartedActivityForResult();
        // setup runs create, start and resume on the exact intent SplashActivity passed on.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        // Advances the looper clock by 100 ms so work posted during startup runs before the caller
        // inspects the screen.
        idle(100);
        return main;
    }

    /** Taps the drawer item of that position and returns the screen it shows. */
    public static Fragment open(MainActivity main, int position) {
        main.findViewById(DRAWER_ITEMS[position]).performClick();
        idle(100);
        // Whatever fragment now sits in the container, or null if there is none.
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Types a loan into the calculation form and presses its calculate button. */
    public static Fragment calculate(MainActivity main, String amount, String rate, String term) {
        Fragment form = open(main, 2);
        ((EditText) main.findViewById(R.id.amount_text)).setText(amount);
        ((EditText) main.findViewById(R.id.rate_text)).setText(rate);
        ((EditText) main.findViewById(R.id.term_text)).setText(term);
        main.findViewById(R.id.calculate_button).performClick();
        idle(100);
        return form;
    }

    public static void idle(long millis) {
        // Robolectric's paused looper runs tasks only when told to; idleFor runs everything due
        // within that much simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition, met by work on other threads, holds (10 s at most). */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Each pass idles 20 ms of looper time and sleeps 20 ms of real time so the other threads
        // can progress; fail throws, which ends the loop after about 10 s.
        for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(20)) {
            idle(20);
            // The condition is checked before the deadline, so one met on the last pass still
            // counts.
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
        }
    }

    /** Saves an annuity loan through the app's model, first paid that many days from today. */
    public static Loan saveLoan(String title, float amount, float rate, int term, int days) {
        Calendar first = Calendar.getInstance();
        // days may be negative for a loan whose first payment has already passed; the time of day
        // is then cleared so the date falls at midnight.
        first.add(Calendar.DAY_OF_MONTH, days);
        DateUtils.clearTime(first);
        Loan loan = new Loan();
        loan.setTitle(title);
        loan.setAmount(amount);
        loan.setRate(rate);
        loan.setTerm(term);
        loan.setFirstPaymentDate(first.getTime());
        loan.persist(app());
        return loan;
    }

    public static int count(Uri uri) {
        try (Cursor cursor = app().getContentResolver().query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
