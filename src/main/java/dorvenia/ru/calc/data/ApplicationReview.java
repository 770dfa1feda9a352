/*
 * Counts launches and stamps the first one in private preferences; each call adds one, so it is
 * meant to run once per launch.
 */
package dorvenia.ru.calc.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Records each launch: the count and the first launch time.
 */
public class ApplicationReview {

    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("application_review", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit()
                .putInt("launch_count", prefs.getInt("launch_count", 0) + 1);
        if (!prefs.contains("first_launch_time")) {
            // The contains check keeps later launches from overwriting the first timestamp.
            editor.putLong("first_launch_time", System.currentTimeMillis());
        }
        editor.apply();
    }
}
