package dorvenia.ru.calc.ui.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dorvenia.ru.calc.R;
import dorvenia.ru.calc.data.Settings;
import dorvenia.ru.calc.ui.activity.BaseNavDrawerActivity;
import dorvenia.ru.calc.util.FontUtils;
import dorvenia.ru.calc.util.KeyboardUtils;
import dorvenia.ru.calc.util.Log;

import butterknife.ButterKnife;

import java.util.List;

/**
 * Fragment used for managing interactions for and presentation of a
 * navigation drawer.
 *
 * @see android.support.v4.widget.DrawerLayout
 */
public class NavigationDrawerFragment extends Fragment implements
    View.OnClickListener
{

    /**
     * Tag for this fragment's debug messages.
     */
    private static final String logTag = Log.getTag(NavigationDrawerFragment.class);

    /**
     * Also bound as the last entry of selectionItems, so hiding it removes that drawer position
     * from view.
     */
    protected TextView orderLoanTextView;

    protected TextView consumeLicenseView;

    /**
     * Filled by the view injector in a fixed order. An item's index here is the position stored in
     * selectedPosition and passed to callbacks.
     */
    protected List<TextView> selectionItems;


    /**
     * Remember the position of the selected item.
     */
    private int selectedPosition = 0;

    /**
     * The drawer is shown on launch until the user opens it manually.
     * This shared preference tracks this.
     */
    private boolean drawerLearned;


    /**
     * A flag that indicates if the fragment was recreated from a saved state.
     */
    private boolean restored;


    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    private ActionBarDrawerToggle mDrawerToggle;

    private DrawerLayout mDrawerLayout;
    private View mDrawerView;

    /**
     * Returns the action bar of the hosting activity, or null if it is not an AppCompatActivity.
     */
    private ActionBar getSupportActionBar() {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof AppCompatActivity) {
            return ((AppCompatActivity) fragmentActivity).getSupportActionBar();
        } else {
            return null;
        }
    }

    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        void onNavigationDrawerItemSelected(int position);
    }

    /**
     * Set from the host activity on attach and cleared in onDetach(). selectItem skips the callback
     * while it is null.
     */
    private NavigationDrawerCallbacks callbacks;






    /**
     * Requires a host AppCompatActivity with an action bar, because the result is used without a
     * null check.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(FontUtils.applyTextAppearance(getActivity(), getString(R.string.app_name)));
    }

    /**
     * A position the activity reports as external leaves selectedPosition unchanged, so the
     * highlight stays on the previous item. The callback still gets the clicked position. The null
     * guards allow this to run before the view or the drawer exist.
     */
    private void selectItem(int position) {
        if (shouldSelect(position)) {
            selectedPosition = position;
        }
        if (selectionItems != null) {
            updateItemBackgrounds();
        }
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mDrawerView);
        }
        if (callbacks != null) {
            callbacks.onNavigationDrawerItemSelected(position);
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState)
    {
        // Injection must come before the loop, because selectionItems is null until it runs.
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        ButterKnife.inject(this, view);
        for (TextView selectionItem : selectionItems) {
            selectionItem.setOnClickListener(this);
            FontUtils.applyFont(selectionItem);
        }
        // selectedPosition may already hold a restored value, so the first highlight matches it.
        selectionItems.get(selectedPosition).setBackground(getResources().getDrawable(R.drawable.drawer_item_selected));
        // The order-loan entry is shown only when the language setting is "ru".
        if(Settings.getLanguage().equalsIgnoreCase("ru")) {
            orderLoanTextView.setVisibility(View.VISIBLE);
        } else {
            orderLoanTextView.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     *
     * @param fragmentId   The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // Must run after the activity's layout exists, so that findViewById can find this
        // fragment's view.
        mDrawerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        // set a custom shadow that overlays the main content when the drawer opens
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // ActionBarDrawerToggle ties together the the proper interactions
        // between the navigation drawer and the action bar app icon.
        mDrawerToggle = new ActionBarDrawerToggle(
            getActivity(),                    /* host Activity */
            mDrawerLayout,                    /* DrawerLayout object */
            R.string.drawer_open,  /* "open drawer" description for accessibility */
            R.string.drawer_close   /* "close drawer" description for accessibility */
        )
        {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!NavigationDrawerFragment.this.isAdded()) {
                    return;
                }
                KeyboardUtils.hideKeyboard(getActivity());
                if (!drawerLearned) {
                    drawerLearned = true;
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    prefs.edit().putBoolean("navigation_drawer_learned", true).apply();
                }
                getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (!NavigationDrawerFragment.this.isAdded()) {
                    return;
                }
                getActivity().invalidateOptionsMenu();
                // calls onPrepareOptionsMenu()
            }
        };

        // Only on a fresh start while the learned flag is unset. After state restoration the
        // layout's own state is left as it is.
        if (!drawerLearned && !restored) {
            mDrawerLayout.openDrawer(mDrawerView);
        }

        // Defer code dependent on restoration of previous instance state.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });

        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callbacks = (NavigationDrawerCallbacks) activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Defaults to false, so first-launch behaviour applies until the drawer callback writes
        // this key.
        drawerLearned = sp.getBoolean("navigation_drawer_learned", false);

        // On restore the saved position is kept and callbacks are not fired again. Only a fresh
        // start runs selectItem.
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
            restored = true;
        }
        else {
            selectItem(selectedPosition);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.debug(logTag, "onCreateOptionsMenu");
        // If the drawer is open, set up the action bar title.
        if (mDrawerLayout != null && isDrawerOpen()) {
            setupActionBar();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean isDrawerOpen() {
        // Always false before setUp runs.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mDrawerView);
    }

    /**
     * Exactly one item gets the selected drawable (the same one set in onCreateView). Every other
     * item gets the plain one.
     */
    protected void updateItemBackgrounds() {
        for (int i = 0; i < selectionItems.size(); i++) {
            TextView item = selectionItems.get(i);
            if (i == selectedPosition) {
                item.setBackground(getResources().getDrawable(R.drawable.drawer_item_selected));
            }
            else {
                item.setBackground(getResources().getDrawable(R.drawable.drawer_item_default));
            }
        }
    }

    public void selectPosition(int position) {
        if (shouldSelect(position)) {
            selectedPosition = position;
        }
        selectItem(position);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Forward the new configuration to the drawer toggle component
        mDrawerToggle.onConfigurationChanged(config);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a later selection does not reach a former host.
        callbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.debug(logTag, "onSaveInstanceState: " + selectedPosition);
        super.onSaveInstanceState(outState);
        // Read back under the same key when the fragment is recreated.
        outState.putInt("selected_navigation_drawer_position", selectedPosition);
    }

    /**
     * Always false when the host is not a BaseNavDrawerActivity, so selectedPosition then never
     * changes.
     */
    protected boolean shouldSelect(int position) {
        FragmentActivity activity = getActivity();
        return activity instanceof BaseNavDrawerActivity
            && !((BaseNavDrawerActivity) activity).isExternalItem(position);
    }

    @Override
    public void onClick(View v) {
        // Only selectionItems get this listener, so v is always in the list and indexOf gives its
        // drawer position.
        selectPosition(selectionItems.indexOf(v));
    }
}
