/*
 * Starts OffersServer on a free port, serving files from stubs/offers, then points the app at it
 * through the loancalc.offers.url system property and sets the language to Russian before
 * MainActivity starts. The test waits until the provider holds three offers, opens drawer item 7,
 * which shows OffersFragment, and checks the names of the grid's first and third items. The
 * finally block clears the property and stops the server whatever the outcome.
 */
package dorvenia.ru.calc;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import dorvenia.ru.calc.provider.LoancalcContract;
import dorvenia.ru.calc.ui.activity.MainActivity;
import dorvenia.ru.calc.ui.fragment.loans.OffersFragment;

import java.io.File;

import offers.OffersServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * MainActivity's InvalidateOffersTask fetches the Russian offers from the stand-in server into the
 * provider, and the drawer's offers screen lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class OffersTest extends AppTestBase {

    @Test
    public void offersAreFetchedAndShown() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below through getAddress().
        HttpServer server = OffersServer.start(0, new File("stubs/offers"));
        try {
            // The property and the language must both be set before AppStart.start(), since the
            // fetch runs from MainActivity.
            System.setProperty("loancalc.offers.url",
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v1/");
            PreferenceManager.getDefaultSharedPreferences(AppStart.app()).edit()
                    .putString("set_language", "ru").commit();
            MainActivity main = AppStart.start();
            AppStart.waitFor("offers stored",
                    () -> AppStart.count(LoancalcContract.Offers.CONTENT_URI) == 3);

            main.updateDrawerSelection(7);
            AppStart.idle(100);
            OffersFragment offers = (OffersFragment) main.getSupportFragmentManager()
                    .findFragmentById(R.id.container);
            GridView grid = (GridView) offers.getView();
            AppStart.waitFor("offers shown", () -> grid.getChildCount() == 3);
            assertEquals("Потребительский кредит «Простой»",
                    ((TextView) grid.getChildAt(0).findViewById(R.id.offer_name)).getText().toString());
            assertEquals("Рефинансирование «Выгода»",
                    ((TextView) grid.getChildAt(2).findViewById(R.id.offer_name)).getText().toString());
        } finally {
            // Cleared so that later tests do not reach a stopped server; stop(0) closes it without
            // waiting for open exchanges.
            System.clearProperty("loancalc.offers.url");
            server.stop(0);
        }
    }
}
