/*
 * Base of the app's activities. It applies the locale first in onCreate, makes the up arrow finish
 * the screen, and offers activity results to the billing helper before the default handling.
 */
package dorvenia.ru.calc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import dorvenia.ru.calc.util.InAppBillingUtils;
import dorvenia.ru.calc.util.LocaleUtils;

/**
 * Applies the chosen language before the screen is built.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so restored fragments and the layout inflated afterwards use
        // the updated locale.
        LocaleUtils.updateLocale(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Screens that show the up arrow go back to the screen below them.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A licence purchase started from a screen reports back to its activity.
        if (!InAppBillingUtils.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
