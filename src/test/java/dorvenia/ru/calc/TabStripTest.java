/*
 * Reads the tab strip from whichever fragment sits in the container. First comes the loans screen,
 * whose strip has a single tab. After drawer item 1 comes the schedule screen, where clicking tab
 * 1 and then tab 0 moves the ViewPager to that page each time.
 */
package dorvenia.ru.calc;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.rustamg.tabs.PagerSlidingTabStrip;

import dorvenia.ru.calc.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The loans screen's strip shows its one tab; a tap on the schedule screen's strip switches its
 * pager.
 */
@RunWith(RobolectricTestRunner.class)
public class TabStripTest extends AppTestBase {

    @Test
    public void tabsFollowThePagers() throws Exception {
        MainActivity main = AppStart.start();
        PagerSlidingTabStrip tabs = screen(main).findViewById(R.id.tabs);
        assertEquals(1, tabs.getChildCount());
        assertEquals(main.getString(R.string.tab_loans_first),
                ((TextView) tabs.getChildAt(0)).getText().toString());

        // Switching the drawer replaces the container fragment, so the tabs and the pager are
        // looked up again from the new view.
        main.updateDrawerSelection(1);
        AppStart.idle(100);
        tabs = screen(main).findViewById(R.id.tabs);
        ViewPager pager = screen(main).findViewById(R.id.view_pager);
        assertEquals(main.getString(R.string.schedule_title_detailed),
                ((TextView) tabs.getChildAt(1)).getText().toString());
        // Each click is followed by idling, so the pager has settled before its current item is
        // read.
        tabs.getChildAt(1).performClick();
        AppStart.idle(100);
        assertEquals(1, pager.getCurrentItem());
        tabs.getChildAt(0).performClick();
        AppStart.idle(100);
        assertEquals(0, pager.getCurrentItem());
    }

    private static View screen(MainActivity main) {
        // Returns the view of the fragment currently in the container; call it again after every
        // drawer change.
        return main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }
}
