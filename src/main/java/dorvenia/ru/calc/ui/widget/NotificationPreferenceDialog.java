/*
 * Lets the user pick when notifications fire, as a day count plus an hour and minute, and shows
 * the stored values in the preference summary. The values live in Settings.Notifications rather
 * than in the preference's own storage. The dialog view is filled from Settings when bound, and
 * every edit revalidates it so the save button is enabled only while the input passes. Pressing
 * the positive button writes the values back and refreshes the summary.
 */
package dorvenia.ru.calc.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import dorvenia.ru.calc.R;
import dorvenia.ru.calc.data.Settings;
import dorvenia.ru.calc.util.TextUtils;
import dorvenia.ru.calc.util.ValidationUtils;

import butterknife.ButterKnife;

public class NotificationPreferenceDialog extends DialogPreference implements TextWatcher {
    /**
     * Set by ButterKnife in onBindDialogView; null until the dialog view is first bound.
     */
    protected EditText daysText;
    protected EditText hourText;
    protected EditText minuteText;

    public NotificationPreferenceDialog(Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Nothing is saved under this preference's key; onClick writes to Settings instead.
        setPersistent(false);
        showSummary(Settings.Notifications.getDay(), Settings.Notifications.getHour(),
            Settings.Notifications.getMinute());
    }

    /**
     * Hour and minute are zero-padded to two digits, so 7 and 5 appear as 07 and 05; the day is
     * passed as a plain number.
     */
    private void showSummary(final int day, final int hour, final int minute) {
        setSummary(getContext().getResources().getString(R.string.notification_time_summary,
            day, String.format("%02d", hour), String.format("%02d", minute)));
    }

    /**
     * Checks all three fields and sets or clears error text on hour and minute; hour must parse to
     * 0–23 and minute to 0–59, so 24 or 60 fail while 07 passes.
     */
    private boolean validate() {
        final String hourString = hourText.getText().toString();
        final String minuteString = minuteText.getText().toString();

        boolean result = ValidationUtils.validateNotEmpty(daysText);
        try {
            if (TextUtils.isEmpty(hourString) ||
                Integer.parseInt(hourString) < 0 ||
                Integer.parseInt(hourString) > 23) {
                hourText.setError(getContext().getString(R.string.err_invalid_hour));
                result = false;
            } else {
                hourText.setError(null);
            }
            if (TextUtils.isEmpty(minuteString) ||
                Integer.parseInt(minuteString) < 0 ||
                Integer.parseInt(minuteString) > 59) {
                minuteText.setError(getContext().getString(R.string.err_invalid_minute));
                result = false;
            } else {
                minuteText.setError(null);
            }
        } catch (final NumberFormatException e) {
            result = false;
        }
        return result;
    }

    @Override
    public void afterTextChanged(final Editable s) {
        try {
            // Any exception here, such as a missing dialog or button, is swallowed and leaves the
            // button state unchanged.
            final AlertDialog alertDialog = (AlertDialog)getDialog();
            final Button saveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);

            final boolean isValid = validate();
            saveButton.setEnabled(isValid);
        } catch (final Exception e) {
            // ignored
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onBindDialogView(final View view) {
        ButterKnife.inject(this, view);
        daysText.setText(String.valueOf(Settings.Notifications.getDay()));
        hourText.setText(String.valueOf(Settings.Notifications.getHour()));
        minuteText.setText(String.valueOf(Settings.Notifications.getMinute()));

        // Listeners are added only after the fields are filled, so the initial setText calls do
        // not trigger validation.
        daysText.addTextChangedListener(this);
        hourText.addTextChangedListener(this);
        minuteText.addTextChangedListener(this);

        super.onBindDialogView(view);
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            dialog.dismiss();
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            // An invalid entry returns before saving and before super.onClick is reached.
            if (!validate()) {
                return;
            }

            final int day = Integer.parseInt(daysText.getText().toString());
            final int hour = Integer.parseInt(hourText.getText().toString());
            final int minute = Integer.parseInt(minuteText.getText().toString());
            Settings.Notifications.setDay(day);
            Settings.Notifications.setHour(hour);
            Settings.Notifications.setMinute(minute);
            getDialog().dismiss();
            showSummary(day, hour, minute);
        }
        super.onClick(dialog, which);
    }

    @Override
    protected void onDialogClosed(final boolean positiveResult) {
        super.onDialogClosed(positiveResult);
    }

    @Override
    protected void onPrepareDialogBuilder(final AlertDialog.Builder builder) {
        builder.setTitle(R.string.notification_dialog_title);
        super.onPrepareDialogBuilder(builder);
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

}
