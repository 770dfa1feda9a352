/*
 * Opens every drawer position of the main screen and checks which screen it brings up. screens
 * maps each position to its fragment class, with null at 6: the settings start SettingsActivity
 * instead of replacing the fragment.
 */
package dorvenia.ru.calc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import dorvenia.ru.calc.AppStart;
import dorvenia.ru.calc.AppTestBase;
import dorvenia.ru.calc.ui.activity.MainActivity;
import dorvenia.ru.calc.ui.activity.SettingsActivity;
import dorvenia.ru.calc.ui.fragment.CalculationAdditionalParamsFragment;
import dorvenia.ru.calc.ui.fragment.CalculationFragment;
import dorvenia.ru.calc.ui.fragment.extras.EarlyPaymentsFragment;
import dorvenia.ru.calc.ui.fragment.extras.FeesInsuranceFragment;
import dorvenia.ru.calc.ui.fragment.loans.LoansFragment;
import dorvenia.ru.calc.ui.fragment.loans.OffersFragment;
import dorvenia.ru.calc.ui.fragment.schedule.PaymentsScheduleFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTestBase {

    @Test
    public void everyDrawerItemOpensItsScreen() throws Exception {
        MainActivity main = AppStart.start();
        // The loans list is the screen shown at start.
        assertTrue(main.getSupportFragmentManager().findFragmentById(dorvenia.ru.calc.R.id.container)
                instanceof LoansFragment);
        Class[] screens = {LoansFragment.class, PaymentsScheduleFragment.class, CalculationFragment.class,
                EarlyPaymentsFragment.class, FeesInsuranceFragment.class,
                CalculationAdditionalParamsFragment.class, null, OffersFragment.class};
        // Going from the last position down makes position 7's screen the one still shown when
        // settings are opened at 6.
        for (int position = 7; position >= 0; position--) {
            Fragment screen = AppStart.open(main, position);
            if (position == 6) {
                // The settings are an activity of their own; the screen below stays.
                Intent settings = shadowOf(main).getNextStartedActivity();
                assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
                assertTrue(screen instanceof OffersFragment);
                // Building the settings activity checks that the fragment it puts in its content
                // view gets a view.
                assertNotNull(Robolectric.buildActivity(SettingsActivity.class, settings).setup().get()
                        .getFragmentManager().findFragmentById(android.R.id.content).getView());
            } else {
                assertEquals(screens[position], screen.getClass());
                // Each screen must be resumed with a view, not merely added.
                assertTrue(screen.isResumed() && screen.getView() != null);
            }
        }
    }
}
