/*
 * Edits the loan's optional settings. setLoan copies the flags from the shared Loan into
 * checkboxes, and updateLoanFromFields writes them back. updateLoanFromFields runs before submit,
 * on pause and on state save, so edits reach the host's loan. Tapping a row toggles its checkbox,
 * and the checkbox listeners show or hide dependent rows. The issue date is kept only while the
 * first-payment-interest-only box is checked, and a date picker fills its text field.
 */
package dorvenia.ru.calc.ui.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import dorvenia.ru.calc.R;
import dorvenia.ru.calc.provider.model.Loan;
import dorvenia.ru.calc.ui.activity.BaseNavDrawerActivity;
import dorvenia.ru.calc.util.FormatUtils;
import dorvenia.ru.calc.util.Log;

import butterknife.ButterKnife;

import java.util.Calendar;
import java.util.Date;

public class CalculationAdditionalParamsFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = Log.getTag(CalculationAdditionalParamsFragment.class);
    protected LinearLayout firstPaymentInterestOnlyContainer;
    protected CheckBox firstPaymentInterestOnlyCheckbox;
    protected EditText dateOfIssueText;
    protected LinearLayout dateOfIssueContainer;
    protected LinearLayout considerDaysOffContainer;
    protected CheckBox considerDaysOffCheckbox;
    protected LinearLayout paymentOnLastDayOfMonthContainer;
    protected CheckBox paymentOnLastDayOfMonthCheckbox;
    protected LinearLayout extraDayInMonthContainer;
    protected CheckBox extraDayInMonthCheckbox;
    protected LinearLayout applyExtrasImmediatelyContainer;
    protected CheckBox applyExtrasImmediatelyCheckbox;
    protected LinearLayout interestOnlyAfterPrincipalPaidByExtraContainer;
    protected CheckBox interestOnlyAfterPrincipalPaidByExtraCheckbox;
    protected LinearLayout ignorePassedPeriodsAfterRateChangeContainer;
    protected CheckBox ignorePassedPeriodsAfterRateChangeCheckbox;
    protected Button calculateButton;

    /**
     * The date must not be null, because Calendar.setTime reads it. The dialog opens at that day
     * and reports back through onDateSet.
     */
    private void showDatePicker(Date date) {
        final Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        new DatePickerDialog(getActivity(), this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void setContainerVisible(boolean visible, LinearLayout container) {
        if (!visible) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null issue date means the option is off, so unchecking the box discards the typed date.
     * setLoan later derives the box state from whether that date is null.
     */
    private void updateLoanFromFields() {
        if (firstPaymentInterestOnlyCheckbox.isChecked()) {
            loan.setDateOfIssue(FormatUtils.parseDate(dateOfIssueText.getText().toString()));
        } else {
            loan.setDateOfIssue(null);
        }
        loan.setConsiderDaysOff(considerDaysOffCheckbox.isChecked());
        loan.setPayOnLastDayOfMonth(paymentOnLastDayOfMonthCheckbox.isChecked());
        loan.setExtraDayInMonth(extraDayInMonthCheckbox.isChecked());
        loan.setApplyExtrasImmediately(applyExtrasImmediatelyCheckbox.isChecked());
        // The interest-only-after-principal-paid-by-extra checkbox feeds the loan's
        // calculate-extras-by-balance flag, and setLoan reads that same flag back into it.
        loan.setCalculateExtrasByBalanceLikeSberbank(interestOnlyAfterPrincipalPaidByExtraCheckbox.isChecked());
        loan.setIgnorePassedPeriodsAfterRateChange(ignorePassedPeriodsAfterRateChangeCheckbox.isChecked());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calculation_additional_params, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((BaseNavDrawerActivity) activity).updateTitle(getString(R.string.additional_params_title));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection must follow super.onViewCreated, which fills loan from the host, and must come
        // before the listener wiring below.
        ButterKnife.inject(this, view);

        // Only these two checkboxes affect other rows, so only they get a change listener.
        this.firstPaymentInterestOnlyCheckbox.setOnCheckedChangeListener(this);
        this.applyExtrasImmediatelyCheckbox.setOnCheckedChangeListener(this);

        this.dateOfIssueText.setOnClickListener(this);
        this.firstPaymentInterestOnlyContainer.setOnClickListener(this);
        this.applyExtrasImmediatelyContainer.setOnClickListener(this);
        this.considerDaysOffContainer.setOnClickListener(this);
        this.paymentOnLastDayOfMonthContainer.setOnClickListener(this);
        this.extraDayInMonthContainer.setOnClickListener(this);
        this.interestOnlyAfterPrincipalPaidByExtraContainer.setOnClickListener(this);
        this.ignorePassedPeriodsAfterRateChangeContainer.setOnClickListener(this);
        this.calculateButton.setOnClickListener(this);

        // Re-applying the loan fills every control from it, and the base setter also writes the
        // same loan back to the host.
        setLoan(loan);
    }

    @Override
    protected void setLoan(Loan loan) {
        super.setLoan(loan);

        // The listener is already attached, so a change of state here toggles the date row too.
        // The explicit call after it covers the case where the state did not change.
        this.firstPaymentInterestOnlyCheckbox.setChecked(loan.getDateOfIssue() != null);
        setContainerVisible(firstPaymentInterestOnlyCheckbox.isChecked(), dateOfIssueContainer);
        this.dateOfIssueText.setText(FormatUtils.formatDate(loan.getDateOfIssue()));

        this.paymentOnLastDayOfMonthCheckbox.setChecked(loan.isPayOnLastDayOfMonth());
        this.considerDaysOffCheckbox.setChecked(loan.isConsiderDaysOff());
        this.extraDayInMonthCheckbox.setChecked(loan.isExtraDayInMonth());

        // The two dependent rows change visibility only through the listener, so they move here
        // only when this call flips the box.
        this.applyExtrasImmediatelyCheckbox.setChecked(loan.isApplyExtrasImmediately());

        this.interestOnlyAfterPrincipalPaidByExtraCheckbox.setChecked(loan.isCalculateExtrasByBalanceLikeSberbank());
        this.ignorePassedPeriodsAfterRateChangeCheckbox.setChecked(loan.isIgnorePassedPeriodsAfterRateChange());
    }

    @Override
    protected void submitLoan() {
        // Fields are copied into the loan first so validation sees the current screen. On failure
        // nothing is submitted and a long toast is shown.
        updateLoanFromFields();
        if (loan.validate()) {
            super.submitLoan();
        } else {
            Toast.makeText(getActivity(), R.string.err_invalid_loan, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Copies edits into the shared loan before the state is saved, as onPause does, so leaving
        // the screen keeps them.
        updateLoanFromFields();
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        updateLoanFromFields();
        super.onPause();
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Only the two listened checkboxes reach here. Each shows or hides its dependent rows to
        // match the new state.
        switch (button.getId()) {
            case R.id.first_payment_interest_only_cb:
                setContainerVisible(isChecked, dateOfIssueContainer);
                break;
            case R.id.apply_extras_immediately_cb:
                setContainerVisible(isChecked, interestOnlyAfterPrincipalPaidByExtraContainer);
                setContainerVisible(isChecked, ignorePassedPeriodsAfterRateChangeContainer);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Row taps flip the matching checkbox, which runs onCheckedChanged for the two listened
        // boxes. The calculate button submits.
        switch (view.getId()) {
            case R.id.first_payment_interest_only:
                firstPaymentInterestOnlyCheckbox.setChecked(!firstPaymentInterestOnlyCheckbox.isChecked());
                break;
            case R.id.date_of_issue_text:
                // The picker opens at the date parsed from the field's current text.
                showDatePicker(FormatUtils.parseDate(dateOfIssueText.getText().toString()));
                break;
            case R.id.consider_days_off:
                considerDaysOffCheckbox.setChecked(!considerDaysOffCheckbox.isChecked());
                break;
            case R.id.payment_on_last_day_of_month:
                paymentOnLastDayOfMonthCheckbox.setChecked(!paymentOnLastDayOfMonthCheckbox.isChecked());
                break;
            case R.id.extra_day_in_month:
                extraDayInMonthCheckbox.setChecked(!extraDayInMonthCheckbox.isChecked());
                break;
            case R.id.apply_extras_immediately:
                applyExtrasImmediatelyCheckbox.setChecked(!applyExtrasImmediatelyCheckbox.isChecked());
                break;
            case R.id.interest_only_after_principal_paid_by_extra:
                interestOnlyAfterPrincipalPaidByExtraCheckbox.setChecked(!interestOnlyAfterPrincipalPaidByExtraCheckbox.isChecked());
                break;
            case R.id.ignore_passed_periods_after_rate_change:
                ignorePassedPeriodsAfterRateChangeCheckbox.setChecked(!ignorePassedPeriodsAfterRateChangeCheckbox.isChecked());
                break;
            case R.id.calculate_button:
                submitLoan();
                break;
        }
    }

    @Override
    public void onDateSet(DatePicker view, int y, int m, int d) {
        // Starts from the current moment and overwrites only year, month and day, so the time of
        // day is kept from now. The month is zero-based as the picker reports it, e.g. m=0 is
        // January.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, y);
        cal.set(Calendar.MONTH, m);
        cal.set(Calendar.DAY_OF_MONTH, d);
        dateOfIssueText.setText(FormatUtils.formatDate(cal.getTime()));
    }
}
