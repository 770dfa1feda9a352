/*
 * Shows a help page whose layout resource is passed in the start intent; start builds that intent.
 */
package dorvenia.ru.calc.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import dorvenia.ru.calc.R;

/**
 * Shows one help layout.
 */
public class HelpActivity extends BaseActivity {

    public static void start(Activity activity, int layoutRes) {
        activity.startActivity(new Intent(activity, HelpActivity.class).putExtra("layout", layoutRes));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.help_screen_title);
        // The layout comes only from the intent, so callers must go through start or put "layout"
        // in the intent themselves.
        setContentView(getIntent().getIntExtra("layout", 0));
    }
}
