/*
 * Launches SplashActivity with a launcher intent, checks that it finishes and starts MainActivity,
 * then builds MainActivity from that same intent. After the main looper idles, the test prints the
 * action bar title and every visible non-empty text through printTexts, draws the decor view into
 * a bitmap and saves it as a PNG. Native graphics mode gives the drawing real pixels, and the
 * w600dp-h800dp qualifiers fix the screen size.
 */
package dorvenia.ru.calc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dorvenia.ru.calc.ui.activity.MainActivity;
import dorvenia.ru.calc.ui.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the launcher activity in Robolectric, follows SplashActivity to
 * MainActivity, prints the title and the texts on screen and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w600dp-h800dp")
public class StartTest extends AppTestBase {

    @Test
    public void startReachesMainActivity() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The splash screen starts MainActivity by itself; the captured intent is reused so
        // MainActivity gets the same extras.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        assertTrue(MainActivity.class.getName().equals(next.getComponent().getClassName()));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Idling runs posted work, so the printed texts and the picture show the settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        View root = main.getWindow().getDecorView();
        System.out.println("title: " + main.getSupportActionBar().getTitle());
        printTexts(root);

        // The decor view was laid out during setup, so its width and height are non-zero; a zero
        // size would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        File out = new File("target", "start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // compress returns false on failure; PNG is lossless, so the quality value of 100 is
            // ignored.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream));
        }
        System.out.println("screen: " + out.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Invisible and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
