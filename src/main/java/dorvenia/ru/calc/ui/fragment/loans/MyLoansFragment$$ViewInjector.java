/*
 * Binds MyLoansFragment's loan list, its empty-state text, the total-debt text and its progress
 * bar from an inflated view, and nulls all four in reset.
 */
package dorvenia.ru.calc.ui.fragment.loans;

import android.view.View;

import butterknife.ButterKnife;

public class MyLoansFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final dorvenia.ru.calc.ui.fragment.loans.MyLoansFragment target, Object source) {
    View view;
    // Each lookup fails at once if the layout lacks the view.
    view = finder.findRequiredView(source, 2131624036, "field 'mCreditsListView'");
    target.mCreditsListView = (android.widget.ListView) view;
    view = finder.findRequiredView(source, 2131624037, "field 'mNoLoansTextView'");
    target.mNoLoansTextView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131624116, "field 'mTotalDebtView'");
    target.mTotalDebtView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131624117, "field 'progressBarTotalDebt'");
    target.progressBarTotalDebt = (android.widget.ProgressBar) view;
  }

  /**
   * Drops the references to the old view hierarchy so the fragment no longer holds it.
   */
  public static void reset(dorvenia.ru.calc.ui.fragment.loans.MyLoansFragment target) {
    target.mCreditsListView = null;
    target.mNoLoansTextView = null;
    target.mTotalDebtView = null;
    target.progressBarTotalDebt = null;
  }
}
