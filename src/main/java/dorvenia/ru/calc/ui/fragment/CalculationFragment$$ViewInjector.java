/*
 * Binds the main calculation screen's views by resource id and nulls them on reset. These are the
 * scroll root, the title, amount, rate and term inputs, the two loan-type radio buttons, the
 * first-payment date field, the calculate button and the result view. inject must run before the
 * fragment reads any of them, and findRequiredView throws, citing the quoted field, when a view is
 * absent.
 */
package dorvenia.ru.calc.ui.fragment;

import butterknife.ButterKnife;

public class CalculationFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CalculationFragment target, Object source) {
    // The scroll root is kept so a new result can be scrolled into view.
    target.rootScroll = (android.widget.ScrollView) finder.findRequiredView(source, 2131624091, "field 'mRoot'");
    target.titleText = (android.widget.EditText) finder.findRequiredView(source, 2131624092, "field 'mTitleText'");
    target.amountText = (android.widget.EditText) finder.findRequiredView(source, 2131624042, "field 'mAmountText'");
    target.rateText = (android.widget.EditText) finder.findRequiredView(source, 2131624044, "field 'mRateText'");
    target.termText = (android.widget.EditText) finder.findRequiredView(source, 2131624093, "field 'mTermText'");
    target.annuityButton = (android.widget.RadioButton) finder.findRequiredView(source, 2131624094, "field 'mTypeAnnuityButton'");
    target.gradedButton = (android.widget.RadioButton) finder.findRequiredView(source, 2131624095, "field 'mTypeGradedButton'");
    target.firstPaymentDateText = (android.widget.EditText) finder.findRequiredView(source, 2131624096, "field 'mFirstPaymentDateText'");
    target.calculateButton = (android.widget.Button) finder.findRequiredView(source, 2131624097, "field 'mCalculateButton'");
    target.calculationResultView = (dorvenia.ru.calc.ui.widget.CalculationResultView) finder.findRequiredView(source, 2131624098, "field 'mCalculationResultView'");
  }

  /**
   * After reset the fragment's view fields stay null until the next inject.
   */
  public static void reset(CalculationFragment target) {
    target.rootScroll = null;
    target.titleText = null;
    target.amountText = null;
    target.rateText = null;
    target.termText = null;
    target.annuityButton = null;
    target.gradedButton = null;
    target.firstPaymentDateText = null;
    target.calculateButton = null;
    target.calculationResultView = null;
  }
}
