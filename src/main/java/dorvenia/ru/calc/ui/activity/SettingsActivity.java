/*
 * Hosts the settings fragment in the activity's content area, under an action bar with an up
 * button.
 */
package dorvenia.ru.calc.ui.activity;

import android.os.Bundle;

import dorvenia.ru.calc.R;
import dorvenia.ru.calc.ui.fragment.SettingsFragment;

public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.settings_screen_title);
        // After a recreation the fragment manager restores the fragment itself; replacing it again
        // would throw away the restored one.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }
}
