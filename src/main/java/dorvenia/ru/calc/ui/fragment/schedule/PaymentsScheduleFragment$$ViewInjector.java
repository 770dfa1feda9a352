/*
 * Fills the tab strip and view pager fields of PaymentsScheduleFragment by resource id, failing if
 * either is missing, and reset nulls both.
 */
package dorvenia.ru.calc.ui.fragment.schedule;

import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;

import com.rustamg.tabs.PagerSlidingTabStrip;

public class PaymentsScheduleFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final dorvenia.ru.calc.ui.fragment.schedule.PaymentsScheduleFragment target, Object source) {
    target.tabStrip = (PagerSlidingTabStrip) finder.findRequiredView(source, 2131624143, "field 'mTabs'");
    target.viewPager = (ViewPager) finder.findRequiredView(source, 2131624144, "field 'mViewPager'");
  }

  public static void reset(dorvenia.ru.calc.ui.fragment.schedule.PaymentsScheduleFragment target) {
    target.tabStrip = null;
    target.viewPager = null;
  }
}
