/*
 * Edits one extra of a loan. The caller passes the loan, optionally an existing extra, and the
 * list of type ints the spinner may offer. Spinner positions index that list, so getSelectedType
 * turns a position back into an ExtraType. The amount field switches between rate and currency
 * format with the chosen type. save checks the amount, copies the form into the extra, persists it
 * through the provider and hands it back to the caller. The date lives in a field that only the
 * date picker changes after onCreate.
 */
package dorvenia.ru.calc.ui.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import dorvenia.ru.calc.R;
import dorvenia.ru.calc.provider.model.Extra;
import dorvenia.ru.calc.provider.model.Loan;
import dorvenia.ru.calc.ui.widget.FormattedEditText;
import dorvenia.ru.calc.ui.widget.util.TextFocusChangedListenerFactory;
import dorvenia.ru.calc.util.ExtraTypeUtils;
import dorvenia.ru.calc.util.FormatUtils;
import dorvenia.ru.calc.util.ValidationUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Adds an extra to a loan, or edits the one passed in "payment_extra". Only the types in
 * "allowed_payment_types_extra" can be chosen. The saved extra is returned under "extra".
 */
public class EditExtraActivity extends BaseActivity implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener, AdapterView.OnItemSelectedListener {

    private Loan loan;
    private Extra extra;
    /**
     * Type ints in spinner order; a spinner position is an index into this list.
     */
    private List<Integer> types;
    /**
     * Now for a new extra. Later picks change only the day, so the time of day is kept.
     */
    private Date date;

    private Spinner typeSpinner;
    private EditText dateText;
    private TextView amountLabel;
    private FormattedEditText amountText;
    private EditText documentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_edit_extra);
        typeSpinner = (Spinner) findViewById(R.id.extra_editor_type);
        dateText = (EditText) findViewById(R.id.extra_editor_date);
        amountLabel = (TextView) findViewById(R.id.extra_editor_amount_label);
        amountText = (FormattedEditText) findViewById(R.id.extra_editor_amount);
        documentText = (EditText) findViewById(R.id.extra_editor_document);

        loan = getIntent().getParcelableExtra("loan_extra");
        extra = getIntent().getParcelableExtra("payment_extra");
        // The list must not be empty and every int must be a known type, or fromInt throws while
        // the titles are built.
        types = getIntent().getIntegerArrayListExtra("allowed_payment_types_extra");

        List<String> titles = new ArrayList<>();
        for (int type : types) {
            titles.add(getString(ExtraTypeUtils.getTitleResource(Extra.ExtraType.fromInt(type))));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, titles);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adapter);
        typeSpinner.setOnItemSelectedListener(this);

        if (extra == null) {
            setTitle(R.string.extra_editor_add_title);
            extra = new Extra();
            date = new Date();
        } else {
            setTitle(R.string.extra_editor_edit_title);
            // Finds the extra's type int in the allowed list, e.g. list [1, 3] with type 3 selects
            // position 1.
            typeSpinner.setSelection(types.indexOf(extra.getType().toInt()));
            date = extra.getDate();
            // A rate change shows its amount as a percent without the sign and other types show
            // currency, the same split onItemSelected applies to the field's format.
            amountText.setText(extra.getType() == Extra.ExtraType.CHANGE_RATE
                    ? FormatUtils.formatPercentNoSymbol(extra.getAmount()) : FormatUtils.formatCurrency(extra.getAmount()));
            documentText.setText(extra.getDocumentNumber());
        }
        dateText.setText(FormatUtils.formatDate(date));
        dateText.setOnClickListener(this);
        findViewById(R.id.extra_editor_save).setOnClickListener(this);
    }

    private Extra.ExtraType getSelectedType() {
        return Extra.ExtraType.fromInt(types.get(typeSpinner.getSelectedItemPosition()));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // For a rate change the amount is the new yearly rate.
        boolean rate = getSelectedType() == Extra.ExtraType.CHANGE_RATE;
        amountLabel.setText(rate ? R.string.extra_editor_rate : R.string.extra_editor_amount);
        // Each selection sets a new focus listener in place of the old one, so the field's format
        // follows every change of type.
        amountText.setOnFocusChangeListener(TextFocusChangedListenerFactory.create(
                rate ? FormattedEditText.NumberFormat.PERCENT : FormattedEditText.NumberFormat.CURRENCY, amountText));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onClick(View v) {
        if (v == dateText) {
            Calendar cal = Calendar.getInstance();
            // Opens the picker on the current date; Calendar and the dialog both count months from
            // 0.
            cal.setTime(date);
            new DatePickerDialog(this, this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH)).show();
        } else {
            save();
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // set replaces only year, month and day, keeping the hour and minutes of the earlier date.
        cal.set(year, month, day);
        date = cal.getTime();
        dateText.setText(FormatUtils.formatDate(date));
    }

    /**
     * An empty or zero amount is refused with the field's error.
     */
    private void save() {
        // Returning early leaves the screen open with nothing saved.
        if (!ValidationUtils.validateNotEmpty(amountText)) {
            return;
        }
        Extra.ExtraType type = getSelectedType();
        if (ValidationUtils.isZero(amountText)) {
            amountText.setError(getString(type == Extra.ExtraType.CHANGE_RATE
                    ? R.string.err_rate_is_zero : R.string.err_amount_is_zero));
            return;
        }
        extra.setType(type);
        extra.setDate(date);
        // For a rate change the same float holds the new rate, so both kinds of amount are parsed
        // the same way.
        extra.setAmount(FormatUtils.parseFloat(amountText.getText().toString()));
        extra.setDocumentNumber(documentText.getText().toString());
        // The loan must already have its id, since the extras uri is built from it.
        extra.setLoanId(loan.getId());
        // Inserts a new extra or updates an edited one, depending on whether its id is still 0.
        // After an insert, the extra returned to the caller carries its new id.
        extra.persist(this);
        setResult(RESULT_OK, new Intent().putExtra("extra", extra));
        finish();
    }
}
