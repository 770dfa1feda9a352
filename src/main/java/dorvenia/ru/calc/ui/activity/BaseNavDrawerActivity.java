/*
 * Base for screens built around the navigation drawer. It inflates the drawer layout, connects the
 * drawer fragment to it and restores the screen title when the menu is rebuilt. Subclasses turn
 * drawer positions into content through the fragment's callback and mark positions that open
 * another activity through isExternalItem. Back first closes an open drawer. showAlertDialog gives
 * subclasses one shared message for loan parameters that never pay off.
 */
package dorvenia.ru.calc.ui.activity;

import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Menu;

import dorvenia.ru.calc.R;
import dorvenia.ru.calc.ui.fragment.NavigationDrawerFragment;
import dorvenia.ru.calc.util.FontUtils;

/**
 * A screen with the navigation drawer. Subclasses show the drawer positions in R.id.container.
 */
public abstract class BaseNavDrawerActivity extends BaseActivity implements
        NavigationDrawerFragment.NavigationDrawerCallbacks {

    private NavigationDrawerFragment drawerFragment;
    private DrawerLayout drawerLayout;
    /**
     * The styled title kept for onCreateOptionsMenu to restore after the drawer closes. It stays
     * null until updateTitle is called.
     */
    private CharSequence title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The drawer fragment calls back with its first position while this layout is inflated.
        setContentView(R.layout.activity_main);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer);
        // setUp needs the drawer layout found above, so this must come after setContentView.
        drawerFragment.setUp(R.id.navigation_drawer, drawerLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // An open drawer shows the app name (set by the drawer fragment); a closed one the
        // screen's title.
        if (title != null && !drawerFragment.isDrawerOpen()) {
            getSupportActionBar().setTitle(title);
        }
        return super.onCreateOptionsMenu(menu);
    }

    public void updateTitle(String title) {
        // Stored as well as shown, because menu rebuilds would otherwise leave the drawer
        // fragment's title in place.
        this.title = FontUtils.applyTextAppearance(this, title);
        getSupportActionBar().setTitle(this.title);
    }

    /**
     * True for a position that opens another activity instead of a screen in this one, so the
     * drawer keeps its selection.
     */
    public abstract boolean isExternalItem(int position);

    /**
     * Selects the position as if its drawer item was tapped.
     */
    public void updateDrawerSelection(int position) {
        drawerFragment.selectPosition(position);
    }

    /**
     * Tells that the loan never gets paid off with its parameters.
     */
    public void showAlertDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.invalid_loan_parameters)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void onBackPressed() {
        if (drawerFragment.isDrawerOpen()) {
            // Back with the drawer open only closes the drawer; the activity stays.
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
