/*
 * Shows the user's loans as a tabbed pager inside the navigation-drawer activity. onAttach sets
 * the activity title. onCreateView inflates the layout, and onViewCreated binds the tab strip and
 * pager through ButterKnife. It then gives the pager an adapter that builds each page from a
 * stored class name and links the strip to the pager. The adapter holds titles and class names for
 * two pages, but its count limits it to the first one.
 */
package dorvenia.ru.calc.ui.fragment.loans;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dorvenia.ru.calc.R;
import dorvenia.ru.calc.ui.activity.BaseNavDrawerActivity;
import dorvenia.ru.calc.ui.fragment.BaseFragment;

import butterknife.ButterKnife;

import com.rustamg.tabs.PagerSlidingTabStrip;

public class LoansFragment extends BaseFragment {
    protected PagerSlidingTabStrip mTabs;

    protected ViewPager mViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_loans, container, false);
    }

    /**
     * The cast in this method throws ClassCastException if the host activity is not a
     * BaseNavDrawerActivity.
     */
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        ((BaseNavDrawerActivity) activity).updateTitle(getString(R.string.my_loans_title));
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.inject(this, view);

        // The child fragment manager makes the pages belong to this fragment, so they are restored
        // and destroyed with it rather than with the activity.
        mViewPager.setAdapter(new PagerAdapter(getChildFragmentManager()));

        // This runs after setAdapter so the strip is linked to a pager that already has its pages.
        mTabs.setViewPager(mViewPager);
    }

    private class PagerAdapter extends FragmentPagerAdapter {
        private String[] titles;
        private String[] fragmentClasses;

        PagerAdapter(FragmentManager fm) {
            super(fm);

            // Both arrays are indexed by page position and hold two entries, while getCount
            // exposes only one.
            titles = new String[] { LoansFragment.this.getString(R.string.tab_loans_first), LoansFragment.this.getString(R.string.tab_loans_second)};
            fragmentClasses = new String[] { MyLoansFragment.class.getName(), MyLoansFragment.class.getName()};
        }

        @Override
        public Fragment getItem(int position) {
            // Each call creates a fresh page from the class name at position; with a count of 1,
            // only index 0 is requested.
            return Fragment.instantiate(LoansFragment.this.getActivity(), fragmentClasses[position]);
        }

        @Override
        public int getCount() {
            // Only the first page is shown
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
