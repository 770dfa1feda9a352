/*
 * Checks EditText input. isZero parses the text with FormatUtils. validateNotEmpty sets or clears
 * the field's error and returns whether it has text.
 */
package dorvenia.ru.calc.util;

import android.widget.EditText;

import dorvenia.ru.calc.R;

public class ValidationUtils {

	public static boolean isZero(EditText et) {

			float value = FormatUtils.parseFloat(et.getText().toString());
			return value == 0.0f;
	}

	public static boolean validateNotEmpty(EditText et) {

		boolean res = true;

		if (TextUtils.isEmpty(et.getText().toString())) {
			res = false;
			et.setError(et.getContext().getString(R.string.label_validation_error_cant_be_empty));
		} else {
			// Clears an error left by an earlier failed check once the field has text.
			et.setError(null);
		}


		return res;
	}
}
