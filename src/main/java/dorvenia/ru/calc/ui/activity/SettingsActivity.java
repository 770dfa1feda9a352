package dorvenia.ru.calc.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import dorvenia.ru.calc.R;
import dorvenia.ru.calc.ui.fragment.SettingsFragment;
import dorvenia.ru.calc.util.InAppBillingUtils;

public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.settings_screen_title);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The licence purchase started from the settings reports back here.
        if (!InAppBillingUtils.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
