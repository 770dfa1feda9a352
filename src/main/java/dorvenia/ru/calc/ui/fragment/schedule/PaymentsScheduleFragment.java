/*
 * Container screen that hosts the brief and detailed schedule tabs in a ViewPager, with a tab
 * strip above it, and offers share and help menu actions. The two child fragments are created
 * lazily and cached, and the pager adapter uses the child fragment manager so they belong to this
 * fragment. Sharing hands the loan to ShareScheduleUtil and turns its two failure cases into a
 * toast or an alert dialog.
 */
package dorvenia.ru.calc.ui.fragment.schedule;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import dorvenia.ru.calc.R;
import dorvenia.ru.calc.data.LoanNotFoundException;
import dorvenia.ru.calc.ui.activity.BaseNavDrawerActivity;
import dorvenia.ru.calc.ui.activity.HelpActivity;
import dorvenia.ru.calc.ui.fragment.BaseFragment;
import dorvenia.ru.calc.util.ShareScheduleUtil;

import butterknife.ButterKnife;

import com.rustamg.tabs.PagerSlidingTabStrip;
import com.zoom.loancalc.InfiniteLoanException;

public class PaymentsScheduleFragment extends BaseFragment {
    /**
     * Cached per instance; after recreation these start null again, while FragmentPagerAdapter may
     * reuse fragments the manager restored instead of calling getItem.
     */
    private Fragment briefFragment, detailedFragment;

    protected PagerSlidingTabStrip tabStrip;
    protected ViewPager viewPager;

    private Fragment getBriefFragment() {
        if (briefFragment == null) {
            // Created with no arguments bundle; the child fragment's data reaches it through its
            // own base class.
            briefFragment = Fragment.instantiate(getActivity(), PaymentsScheduleBriefFragment.class.getName());
        }
        return briefFragment;
    }

    private Fragment getDetailedFragment() {
        if (detailedFragment == null) {
            detailedFragment = Fragment.instantiate(getActivity(), PaymentsScheduleDetailedFragment.class.getName());
        }
        return detailedFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payment_schedule, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a BaseNavDrawerActivity; any other host fails with a
        // ClassCastException.
        updateTitle(activity);
    }

    private void updateTitle(Activity activity) {
        ((BaseNavDrawerActivity) activity).updateTitle(getString(R.string.detailed_title));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);

        // The child fragment manager ties the tab fragments to this fragment's lifecycle rather
        // than the activity's.
        viewPager.setAdapter(new SchedulePagerAdapter(getChildFragmentManager()));
        // The strip is attached after the adapter is set, so it has pages and titles to draw.
        tabStrip.setViewPager(viewPager);
    }

    @Override
    protected int getMenuResource() {
        return R.menu.schedule;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts true so the two handled items need no assignment; only the default branch asks
        // the superclass.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.share_schedule:
                shareSchedule();
                break;
            case R.id.help:
                HelpActivity.start(getActivity(), R.layout.help_schedule);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    protected void shareSchedule() {
        try {
            // Each failure ends in a message to the user: a long toast for a missing loan, or the
            // activity's alert dialog for an infinite loan.
            ShareScheduleUtil.share(getActivity(), loan);
        } catch (LoanNotFoundException e) {
            Toast.makeText(getActivity(), R.string.err_loan_not_found, Toast.LENGTH_LONG).show();
        } catch (InfiniteLoanException infinite) {
            ((BaseNavDrawerActivity) getActivity()).showAlertDialog();
        }
    }

    private class SchedulePagerAdapter extends FragmentPagerAdapter {

        /**
         * Titles are resolved when the adapter is built in onViewCreated, while the fragment is
         * attached; getCount reads this array, so its two entries must match getItem's two cases.
         */
        private String[] titles = new String[]{
                getString(R.string.schedule_title_brief),
                getString(R.string.schedule_title_detailed)
        };

        SchedulePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return getBriefFragment();
                case 1:
                    return getDetailedFragment();
            }
            // Any position other than 0 or 1 throws.
            throw new IllegalArgumentException("There are only two tabs here");
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
