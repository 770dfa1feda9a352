/*
 * Binds each view field of CalculationResultView to the child with the matching resource id found
 * in source, casting it to the field's type, and reset clears them again. findRequiredView throws
 * when an id is absent, using the quoted description in its error message, and a cast fails if the
 * layout uses a different view class. CalculationResultView calls ButterKnife.inject from
 * initViews, after inflating its layout, so every field is set before its click listeners are
 * attached.
 */
package dorvenia.ru.calc.ui.widget;

import android.view.View;

import dorvenia.ru.calc.R;

import butterknife.ButterKnife;

public class CalculationResultView$$ViewInjector {
  /**
   * Each lookup is independent, so the order only decides which missing id is reported first.
   */
  public static void inject(ButterKnife.Finder finder, final dorvenia.ru.calc.ui.widget.CalculationResultView target, Object source) {
    View view;
    // The quoted text is only a label for the error message; the field actually assigned is the
    // one on the next line.
    view = finder.findRequiredView(source, R.id.current_payment_amount_container, "field 'mCurrentPaymentAmountContainer'");
    target.currentPaymentAmountContainer = (android.view.ViewGroup) view;
    view = finder.findRequiredView(source, R.id.current_payment_date_container, "field 'mCurrentPaymentDateContainer'");
    target.currentPaymentDateContainer = (android.view.ViewGroup) view;
    view = finder.findRequiredView(source, R.id.current_payment_amount_text, "field 'mCurrentPaymentAmountText'");
    target.currentPaymentAmountText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.current_payment_date_text, "field 'mCurrentPaymentDateText'");
    target.currentPaymentDateText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.already_paid_principal_text, "field 'mAlreadyPaidPrincipalText'");
    target.alreadyPaidPrincipalText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.owing_text, "field 'mOwingText'");
    target.owingText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.total_loan_amount_text, "field 'mTotalLoanAmountText'");
    target.totalLoanAmountText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.paid_principal_percent_text, "field 'mPaidPrincipalPercentText'");
    target.paidPrincipalPercentText = (android.widget.TextView) view;
    // principal_progress must be a ProgressBar in the layout.
    view = finder.findRequiredView(source, R.id.principal_progress, "field 'mPrincipalProgress'");
    target.principalProgress = (android.widget.ProgressBar) view;
    view = finder.findRequiredView(source, R.id.total_interest, "field 'mTotalInterest'");
    target.totalInterest = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.already_paid_interest_percent, "field 'mAlreadyPaidInterestPercent'");
    target.alreadyPaidInterestPercent = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.already_paid_interest, "field 'mAlreadyPaidInterest'");
    target.alreadyPaidInterest = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.interest_progress, "field 'mInterestProgress'");
    // The layout element must be a PieProgressView instance, or this cast throws.
    target.interestProgress = (dorvenia.ru.calc.ui.widget.PieProgressView) view;
    view = finder.findRequiredView(source, R.id.total_fee_text, "field 'mTotalFeeText'");
    target.totalFeeText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.total_insurance_paid_text, "field 'mTotalInsurancePaidText'");
    target.totalInsurancePaidText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.total_overpay_text, "field 'mTotalOverpayText'");
    target.totalOverpayText = (android.widget.TextView) view;
  }

  /**
   * Nulls every field that inject set, so the target no longer holds the child views.
   */
  public static void reset(dorvenia.ru.calc.ui.widget.CalculationResultView target) {
    target.currentPaymentAmountContainer = null;
    target.currentPaymentDateContainer = null;
    target.currentPaymentAmountText = null;
    target.currentPaymentDateText = null;
    target.alreadyPaidPrincipalText = null;
    target.owingText = null;
    target.totalLoanAmountText = null;
    target.paidPrincipalPercentText = null;
    target.principalProgress = null;
    target.totalInterest = null;
    target.alreadyPaidInterestPercent = null;
    target.alreadyPaidInterest = null;
    target.interestProgress = null;
    target.totalFeeText = null;
    target.totalInsurancePaidText = null;
    target.totalOverpayText = null;
  }
}
