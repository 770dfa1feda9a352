/*
 * Binds the fields of the additional-parameters screen to views by resource id and clears them on
 * reset. Each setting has a LinearLayout row plus its CheckBox, so a tap on the row or on the box
 * can be handled. The issue-date EditText and the calculate button complete the set. inject has to
 * run before any of these fields is read. findRequiredView throws, naming the quoted field, if a
 * view is missing from the layout.
 */
package dorvenia.ru.calc.ui.fragment;

import butterknife.ButterKnife;

public class CalculationAdditionalParamsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CalculationAdditionalParamsFragment target, Object source) {
    // The checkbox also drives whether the issue-date container is shown, and its row toggles the
    // box when tapped.
    target.firstPaymentInterestOnlyContainer = (android.widget.LinearLayout) finder.findRequiredView(source, 2131624099, "field 'mFirstPaymentInterestOnlyContainer'");
    target.firstPaymentInterestOnlyCheckbox = (android.widget.CheckBox) finder.findRequiredView(source, 2131624100, "field 'mFirstPaymentInterestOnlyCheckbox'");
    // The text holds the formatted issue date. The container is the part that is hidden or shown,
    // and it is bound on the next line.
    target.dateOfIssueText = (android.widget.EditText) finder.findRequiredView(source, 2131624102, "field 'mDateOfIssueText'");
    target.dateOfIssueContainer = (android.widget.LinearLayout) finder.findRequiredView(source, 2131624101, "field 'mDateOfIssueContainer'");
    target.considerDaysOffContainer = (android.widget.LinearLayout) finder.findRequiredView(source, 2131624103, "field 'mConsiderDaysOffContainer'");
    target.considerDaysOffCheckbox = (android.widget.CheckBox) finder.findRequiredView(source, 2131624104, "field 'mConsiderDaysOffCheckbox'");
    target.paymentOnLastDayOfMonthContainer = (android.widget.LinearLayout) finder.findRequiredView(source, 2131624105, "field 'mPaymentOnLastDayOfMonthContainer'");
    target.paymentOnLastDayOfMonthCheckbox = (android.widget.CheckBox) finder.findRequiredView(source, 2131624106, "field 'mPaymentOnLastDayOfMonthCheckbox'");
    target.extraDayInMonthContainer = (android.widget.LinearLayout) finder.findRequiredView(source, 2131624107, "field 'mExtraDayInMonthContainer'");
    target.extraDayInMonthCheckbox = (android.widget.CheckBox) finder.findRequiredView(source, 2131624108, "field 'mExtraDayInMonthCheckbox'");
    // The apply-extras-immediately checkbox governs the visibility of the next two containers.
    target.applyExtrasImmediatelyContainer = (android.widget.LinearLayout) finder.findRequiredView(source, 2131624109, "field 'mApplyExtrasImmediatelyContainer'");
    target.applyExtrasImmediatelyCheckbox = (android.widget.CheckBox) finder.findRequiredView(source, 2131624110, "field 'mApplyExtrasImmediatelyCheckbox'");
    target.interestOnlyAfterPrincipalPaidByExtraContainer = (android.widget.LinearLayout) finder.findRequiredView(source, 2131624111, "field 'mInterestOnlyAfterPrincipalPaidByExtraContainer'");
    target.interestOnlyAfterPrincipalPaidByExtraCheckbox = (android.widget.CheckBox) finder.findRequiredView(source, 2131624112, "field 'mInterestOnlyAfterPrincipalPaidByExtraCheckbox'");
    target.ignorePassedPeriodsAfterRateChangeContainer = (android.widget.LinearLayout) finder.findRequiredView(source, 2131624113, "field 'mIgnorePassedPeriodsAfterRateChangeContainer'");
    target.ignorePassedPeriodsAfterRateChangeCheckbox = (android.widget.CheckBox) finder.findRequiredView(source, 2131624114, "field 'mIgnorePassedPeriodsAfterRateChangeCheckbox'");
    // This id is the same one bound for the calculate button in the main calculation screen's
    // injector, so both layouts use that id.
    target.calculateButton = (android.widget.Button) finder.findRequiredView(source, 2131624097, "field 'mCalculateButton'");
  }

  /**
   * Sets every bound view back to null, so the fragment keeps no view references once its view is
   * gone. The fields cannot be used again until inject runs.
   */
  public static void reset(CalculationAdditionalParamsFragment target) {
    target.firstPaymentInterestOnlyContainer = null;
    target.firstPaymentInterestOnlyCheckbox = null;
    target.dateOfIssueText = null;
    target.dateOfIssueContainer = null;
    target.considerDaysOffContainer = null;
    target.considerDaysOffCheckbox = null;
    target.paymentOnLastDayOfMonthContainer = null;
    target.paymentOnLastDayOfMonthCheckbox = null;
    target.extraDayInMonthContainer = null;
    target.extraDayInMonthCheckbox = null;
    target.applyExtrasImmediatelyContainer = null;
    target.applyExtrasImmediatelyCheckbox = null;
    target.interestOnlyAfterPrincipalPaidByExtraContainer = null;
    target.interestOnlyAfterPrincipalPaidByExtraCheckbox = null;
    target.ignorePassedPeriodsAfterRateChangeContainer = null;
    target.ignorePassedPeriodsAfterRateChangeCheckbox = null;
    target.calculateButton = null;
  }
}
