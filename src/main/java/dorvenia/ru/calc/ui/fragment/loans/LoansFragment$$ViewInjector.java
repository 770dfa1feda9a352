/*
 * Binds the tab strip and view pager of LoansFragment from an inflated view through ButterKnife's
 * finder, and reset sets both fields back to null.
 */
package dorvenia.ru.calc.ui.fragment.loans;

import android.view.View;

import butterknife.ButterKnife;

public class LoansFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final dorvenia.ru.calc.ui.fragment.loans.LoansFragment target, Object source) {
    View view;
    // findRequiredView fails at once if the layout lacks the view, so the casts below never
    // receive null.
    view = finder.findRequiredView(source, 2131624143, "field 'mTabs'");
    target.mTabs = (com.rustamg.tabs.PagerSlidingTabStrip) view;
    view = finder.findRequiredView(source, 2131624144, "field 'mViewPager'");
    target.mViewPager = (android.support.v4.view.ViewPager) view;
  }

  public static void reset(dorvenia.ru.calc.ui.fragment.loans.LoansFragment target) {
    target.mTabs = null;
    target.mViewPager = null;
  }
}
