/*
 * Checks that extras added to a calculated loan show up in the extras list and in the payment
 * schedule: an early repayment, which needs the licence, and a fee. addExtra clicks the screen's
 * add item and resolves the editor from the started intent, then builds it with Robolectric. It
 * fills type and amount, saves, and hands the editor's result back to MainActivity by hand, since
 * Robolectric does not pass results between separately built activities. listedAmount waits for
 * the single list row and reads its amount.
 */
package dorvenia.ru.calc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import dorvenia.ru.calc.AppStart;
import dorvenia.ru.calc.AppTestBase;
import dorvenia.ru.calc.R;
import dorvenia.ru.calc.data.Chest;
import dorvenia.ru.calc.ui.activity.EditExtraActivity;
import dorvenia.ru.calc.ui.activity.MainActivity;
import dorvenia.ru.calc.util.FormatUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ExtrasTest extends AppTestBase {

    @Test
    public void earlyRepaymentNeedsTheLicenceAndJoinsListAndSchedule() throws Exception {
        MainActivity main = AppStart.start();
        AppStart.calculate(main, "120000", "12", "12");
        // Position 3 is the early repayments screen.
        AppStart.open(main, 3);
        shadowOf(main).clickMenuItem(R.id.action_add_extra);
        // Unlicensed, the purchase starts instead of the editor.
        assertEquals(192, shadowOf(main).getNextStartedActivityForResult().requestCode);

        // Once licence text is stored, the same add item opens the editor instead of the purchase.
        Chest.LicenseInfo.setLicense("purchase");
        // The second type offered: a repayment that shortens the term
        addExtra(main, 1, "10000");
        String amount = FormatUtils.formatCurrency(10000);
        assertEquals(amount, listedAmount(main));

        // Position 1 is the schedule; its extras total equals the one repayment.
        View schedule = AppStart.open(main, 1).getView();
        assertEquals(amount, AppStart.text(schedule, R.id.total_extras_amount));
        // The repayment, dated today, follows today's first payment.
        View row = ((ViewGroup) schedule.findViewById(R.id.schedule_list)).getChildAt(1);
        assertEquals(main.getString(R.string.schedule_extra_label), AppStart.text(row, R.id.payment_type_text));
        assertEquals(amount, AppStart.text(row, R.id.payment_amount_text));
    }

    @Test
    public void feeJoinsListAndScheduleTotal() throws Exception {
        MainActivity main = AppStart.start();
        AppStart.calculate(main, "120000", "12", "12");
        // Total paid before the fee, to compare with the schedule's total after it.
        double paid = main.getCalculation().getStats().getTotalPaid();
        // Position 4 is the fees and insurance screen.
        AppStart.open(main, 4);
        // Insurance, then fee
        addExtra(main, 1, "500");
        assertEquals(FormatUtils.formatCurrency(500), listedAmount(main));
        View schedule = AppStart.open(main, 1).getView();
        // A one-off fee of 500 raises the schedule's total paid by exactly 500.
        assertEquals(FormatUtils.formatCurrency(paid + 500), AppStart.text(schedule, R.id.total_paid_amount));
    }

    /** Adds an extra through the screen's add item and the editor it starts. */
    private static void addExtra(MainActivity main, int type, String amount) {
        shadowOf(main).clickMenuItem(R.id.action_add_extra);
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        // Resolving the intent through the package manager proves it names the editor before the
        // editor is built from it.
        assertEquals(EditExtraActivity.class.getName(),
                main.getPackageManager().resolveActivity(request, 0).activityInfo.name);
        // A copy of the request starts the editor as Android would; setup takes it through create,
        // start and resume.
        EditExtraActivity editor = Robolectric.buildActivity(EditExtraActivity.class, new Intent(request)).setup().get();
        ((Spinner) editor.findViewById(R.id.extra_editor_type)).setSelection(type);
        ((EditText) editor.findViewById(R.id.extra_editor_amount)).setText(amount);
        editor.findViewById(R.id.extra_editor_save).performClick();
        // Saving must finish the editor; its result code and intent then reach MainActivity's
        // onActivityResult through receiveResult.
        assertTrue(editor.isFinishing());
        ShadowActivity shadow = shadowOf(editor);
        shadowOf(main).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
        // Lets the main looper run 100 ms so the result reaches the list before callers read it.
        AppStart.idle(100);
    }

    private static String listedAmount(MainActivity main) throws Exception {
        ListView list = (ListView) main.findViewById(R.id.table_content);
        // Exactly one row is expected, as each test adds a single extra.
        AppStart.waitFor("rows", () -> list.getChildCount() == 1);
        // The new row is highlighted in the colour lcBlue.
        AppStart.idle(3000);
        return AppStart.text(list.getChildAt(0), R.id.m_payment_amount);
    }
}
