/*
 * Saves two loans, opens My loans and long-clicks both rows to select them, then clicks the export
 * button in the action mode bar. The SaveFileDialog in My loans' child fragment manager first
 * refuses an empty name, then writes loans.lcj under the external files directory. The import menu
 * opens OpenFileDialog in the same manager, and picking the single file adds two rows, bringing
 * the loan count to four.
 */
package dorvenia.ru.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.view.menu.ActionMenuItemView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.rustamg.filedialogs.OpenFileDialog;
import com.rustamg.filedialogs.SaveFileDialog;

import dorvenia.ru.calc.provider.LoancalcContract;
import dorvenia.ru.calc.ui.activity.MainActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Two saved loans selected in My loans are exported to a file named in SaveFileDialog and
 * imported back from OpenFileDialog as new rows.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportExportTest extends AppTestBase {

    @Test
    public void exportThenImport() throws Exception {
        for (String title : new String[]{"Car", "Flat"}) {
            AppStart.saveLoan(title, 100000, 10, 24, 0);
        }
        MainActivity main = AppStart.start();
        Fragment myLoans = myLoans(main);
        ListView list = (ListView) myLoans.getView().findViewById(R.id.credits_list);
        // Rows appear only after the list is filled, so the test waits for both before
        // long-clicking.
        AppStart.waitFor("loans listed", () -> list.getChildCount() == 2);
        // Long-clicking each row with its position and id selects it; two clicks select both loans
        // for export.
        for (int i = 0; i < 2; i++) {
            list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(i), i,
                    list.getItemIdAtPosition(i));
        }
        AppStart.idle(100);
        // The action mode item is clicked as a rendered button found by walking the decor view; if
        // no such button exists, findMenuItem returns null and this line throws.
        findMenuItem(main.getWindow().getDecorView(), R.id.action_export_selection).performClick();
        AppStart.idle(100);

        SaveFileDialog save = (SaveFileDialog) myLoans.getChildFragmentManager()
                .findFragmentByTag(SaveFileDialog.class.getName());
        // The dialog's view holds the name field at child 0 and the confirm button at child 1.
        ViewGroup form = (ViewGroup) save.getView();
        form.getChildAt(1).performClick();
        // An empty name leaves the dialog added.
        assertTrue("an empty name is refused", save.isAdded());
        ((EditText) form.getChildAt(0)).setText("loans");
        form.getChildAt(1).performClick();
        // The typed name loans is saved with the lcj extension, giving loans.lcj.
        File file = new File(main.getExternalFilesDir(null), "loans.lcj");
        AppStart.waitFor("export written", () -> file.length() > 0);
        // A successful save also removes the dialog.
        assertFalse(save.isAdded());

        assertTrue(shadowOf(main).clickMenuItem(R.id.action_import));
        AppStart.idle(100);
        OpenFileDialog open = (OpenFileDialog) myLoans.getChildFragmentManager()
                .findFragmentByTag(OpenFileDialog.class.getName());
        ListView files = (ListView) open.getView();
        // Only the exported file is listed, so position 0 is that file.
        assertEquals(1, files.getCount());
        files.performItemClick(files.getChildAt(0), 0, 0);
        // Two saved loans plus two imported copies give four rows.
        AppStart.waitFor("loans imported",
                () -> AppStart.count(LoancalcContract.Loans.CONTENT_URI) == 4);
    }

    private static Fragment myLoans(MainActivity main) {
        // The container fragment hosts its pages as child fragments, and the first of them is My
        // loans.
        Fragment loans = main.getSupportFragmentManager().findFragmentById(R.id.container);
        return loans.getChildFragmentManager().getFragments().get(0);
    }

    /** The action mode's button for the menu item. */
    private static View findMenuItem(View view, int id) {
        // Depth-first search that returns the first ActionMenuItemView whose item has the id, or
        // null when no view in the tree matches.
        if (view instanceof ActionMenuItemView
                && ((ActionMenuItemView) view).getItemData().getItemId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findMenuItem(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
