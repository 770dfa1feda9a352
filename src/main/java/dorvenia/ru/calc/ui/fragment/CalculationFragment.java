/*
 * Collects the main loan inputs and shows the latest result. setLoan fills the fields from a Loan,
 * and fillLoanFromFields copies them back on calculate, on pause and on state save. calculate
 * validates, fills the loan, then asks the host through the base class to compute.
 * onCalculationUpdated shows a result only when one exists and has stats, then hides the keyboard
 * and scrolls to it. A reset menu item swaps in a fresh Loan and clears the calculation.
 */
package dorvenia.ru.calc.ui.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Toast;

import dorvenia.ru.calc.R;
import dorvenia.ru.calc.data.model.LoanCalculation;
import dorvenia.ru.calc.provider.model.Loan;
import dorvenia.ru.calc.ui.activity.BaseNavDrawerActivity;
import dorvenia.ru.calc.ui.widget.CalculationResultView;
import dorvenia.ru.calc.util.FormatUtils;
import dorvenia.ru.calc.util.KeyboardUtils;
import dorvenia.ru.calc.util.Log;
import dorvenia.ru.calc.util.ValidationUtils;

import butterknife.ButterKnife;

import java.util.Calendar;
import java.util.Date;

/*
 * CalculationFragment
 *
 * Fragment to fill in user loan data like amount, rate,
 * term and type of loan
 *
 */
public class CalculationFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener, View.OnClickListener {

    private static final String TAG = Log.getTag(CalculationFragment.class);

    protected ScrollView rootScroll;
    protected EditText titleText;
    protected EditText amountText;
    protected EditText rateText;
    protected EditText termText;
    protected RadioButton annuityButton;
    protected RadioButton gradedButton;
    protected EditText firstPaymentDateText;
    protected Button calculateButton;
    protected CalculationResultView calculationResultView;

    /**
     * The date must not be null, because Calendar.setTime reads it.
     */
    private void showDatePicker(Date date) {
        final Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        new DatePickerDialog(getActivity(), this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void resetFields() {
        Log.debug(TAG, "resetFields");

        // Both setters also update the host, so a reset clears the shared loan and calculation,
        // not just this screen.
        setLoan(new Loan());
        setCalculation(null);

        // The fields are then overwritten with fixed defaults: empty title, zero amount and rate,
        // term 0, today as the first payment date, and the annuity type.
        this.titleText.setText("");
        this.amountText.setText(FormatUtils.formatCurrency(0d));
        this.firstPaymentDateText.setText(FormatUtils.formatDate(new Date()));
        this.rateText.setText(FormatUtils.formatPercentNoSymbol(0d));
        this.termText.setText("0");
        this.annuityButton.setChecked(true);

        this.calculationResultView.setVisibility(View.GONE);
    }

    private void fillLoanFromFields() {
        // Collect data from fields to loan model
        loan.setTitle(titleText.getText().toString());
        loan.setAmount(FormatUtils.parseFloat(amountText.getText().toString()));
        loan.setFirstPaymentDate( FormatUtils.parseDate(firstPaymentDateText.getText().toString()));
        loan.setRate(FormatUtils.parseDecimal(rateText.getText().toString()));
        loan.setTerm(FormatUtils.parseIntSafe(termText.getText().toString()));
        // Any state other than the annuity button being checked maps to GRADE.
        loan.setType(annuityButton.isChecked() ? Loan.LoanType.ANNUITY : Loan.LoanType.GRADE);
    }

    /**
     * Runs every check rather than stopping at the first failure, so all bad fields are flagged at
     * once. Returns false if any check failed.
     */
    private boolean validateFields() {
        boolean result = true;
        // Validate amount
        if (ValidationUtils.validateNotEmpty(amountText)) {
            if (ValidationUtils.isZero(amountText)) {
                result = false;
                amountText.setError(getString(R.string.err_amount_is_zero));
            }
        } else {
            result = false;
        }
        // Validate rate
        if (ValidationUtils.validateNotEmpty(rateText)) {
            // Rates below 0.0001 count as zero, so 0.00005 is rejected while 0.0001 passes.
            if (FormatUtils.parseDecimal(rateText.getText().toString()) < 0.0001d) {
                result = false;
                rateText.setError(getString(R.string.err_rate_is_zero));
            }
        } else {
            result = false;
        }
        // Validate term
        if (ValidationUtils.validateNotEmpty(termText)) {
            // Zero and anything above 500 are rejected; e.g. 600 gets the too-long error.
            int term= FormatUtils.parseIntSafe(termText.getText().toString());
            if (term == 0) {
                result = false;
                termText.setError(getString(R.string.err_term_is_zero));
            } else if (term > 500) {
                result = false;
                termText.setError(getString(R.string.err_term_too_long));
            }
        } else {
            result = false;
        }
        // Validate first payment date (must not be before issue date)
        String err = null;
        // The issue date comes from the shared loan, not from a field on this screen. A first
        // payment on the same day as the issue passes, because after is strict.
        if (loan.getDateOfIssue() != null) {
            if (loan.getDateOfIssue().after(FormatUtils.parseDate(firstPaymentDateText.getText().toString()))) {
                err = getString(R.string.err_issue_date_after_first_payment);
            }
        }
        if (err != null) {
            result = false;
            firstPaymentDateText.setError(err);
            Toast.makeText(getActivity(), err, Toast.LENGTH_LONG).show();
        } else {
            // Clearing the error on success removes a message left over from an earlier failed
            // check.
            firstPaymentDateText.setError(null);
        }

        return result;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calculation, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((BaseNavDrawerActivity) activity).updateTitle(getString(R.string.calculation_title));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The menu is off here, but the base onViewCreated turns it on because getMenuResource
        // returns a nonzero resource.
        setHasOptionsMenu(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);

        calculateButton.setOnClickListener(this);
        firstPaymentDateText.setOnClickListener(this);

        // Fills the fields from the loan the base class loaded, then shows any calculation already
        // held, so returning to the screen restores both.
        setLoan(loan);
        onCalculationUpdated(calculation);
    }

    @Override
    protected void setLoan(Loan l) {
        super.setLoan(l);

        this.titleText.setText(l.getTitle());
        this.amountText.setText(FormatUtils.formatCurrency(l.getAmount()));
        this.firstPaymentDateText.setText(FormatUtils.formatDate(l.getFirstPaymentDate()));
        this.rateText.setText(FormatUtils.formatPercentNoSymbol(l.getRate()));
        this.termText.setText(FormatUtils.formatInt(l.getTerm()));

        // Only ANNUITY and GRADE change the radio selection.
        switch (l.getType()) {
            case ANNUITY:
                this.annuityButton.setChecked(true);
                break;
            case GRADE:
                this.gradedButton.setChecked(true);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.reset_loan_menu_item:
                resetFields();
                return true;
            case R.id.test_mode_menu_item:
                Toast.makeText(getContext(), "test", Toast.LENGTH_SHORT).show();
                // falls through to the default handling
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Fields reach the loan only after validation passes. The base submitLoan then hands the loan
     * to the host.
     */
    protected void calculate() {
        if (validateFields()) {
            fillLoanFromFields();
            super.submitLoan();
        }
    }

    @Override
    protected int getMenuResource() {
        return R.menu.menu_calculation;
    }

    @Override
    public void onCalculationUpdated(LoanCalculation calculation) {
        // A null or stat-less result leaves the result view as it was. The title is refreshed from
        // the loan in either case.
        if (calculation != null && !calculation.hasNoStats()) {
            calculationResultView.showCalculation(calculation);
            calculationResultView.setVisibility(View.VISIBLE);
            // Hide keyboard
            KeyboardUtils.hideKeyboard(getActivity());
            // Scroll to bottom to show results
            rootScroll.fullScroll(View.FOCUS_DOWN);
        }
        // loan must be set before this runs, since the title is read from it.
        titleText.setText(loan.getTitle());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Copies the fields without running validateFields, so the loan holds whatever the parse
        // helpers return for the current text.
        fillLoanFromFields();
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        fillLoanFromFields();
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.calculate_button:
                calculate();
                break;
            case R.id.first_payment_date_text_field:
                showDatePicker(FormatUtils.parseDate(firstPaymentDateText.getText().toString()));
                break;
        }
    }

    @Override
    public void onDateSet(DatePicker view, int y, int m, int d) {
        // Starts from the current moment and overwrites only year, month and day, so the time of
        // day comes from now. The month is zero-based, e.g. m=11 is December.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, y);
        cal.set(Calendar.MONTH, m);
        cal.set(Calendar.DAY_OF_MONTH, d);
        firstPaymentDateText.setText(FormatUtils.formatDate(cal.getTime()));
    }
}
