/*
 * Assigns the eight child views of LoanRow by resource id, casting each to its field's type, and
 * reset nulls them. findRequiredView throws when an id is absent, with the quoted string used only
 * in that message. LoanRow injects right after inflating widget_loan_row and binds immediately
 * afterwards.
 */
package dorvenia.ru.calc.ui.widget;

import android.view.View;

import dorvenia.ru.calc.R;

import butterknife.ButterKnife;

public class LoanRow$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final dorvenia.ru.calc.ui.widget.LoanRow target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.m_credit_type_image_view, "field 'mCreditTypeImageView'");
    target.creditTypeImage = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.m_percent_text_view, "field 'mPercentTextView'");
    target.percentText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.m_title_text_view, "field 'mTitleTextView'");
    target.titleText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.m_amount_text_view, "field 'mAmountTextView'");
    target.amountText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.m_period_text_view, "field 'mPeriodTextView'");
    target.periodText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.m_monthly_payment_text_view, "field 'mMonthlyPaymentTextView'");
    target.monthlyPaymentText = (android.widget.TextView) view;
    // The two highlight markers stay plain Views with no cast, so any view class works in the
    // layout.
    view = finder.findRequiredView(source, R.id.m_highlight_view_1, "field 'mHighlightView1'");
    target.highlightView1 = view;
    view = finder.findRequiredView(source, R.id.m_highlight_view_2, "field 'mHighlightView2'");
    target.highlightView2 = view;
  }

  /**
   * Clears every reference that inject assigned.
   */
  public static void reset(dorvenia.ru.calc.ui.widget.LoanRow target) {
    target.creditTypeImage = null;
    target.percentText = null;
    target.titleText = null;
    target.amountText = null;
    target.periodText = null;
    target.monthlyPaymentText = null;
    target.highlightView1 = null;
    target.highlightView2 = null;
  }
}
