/*
 * Supplies focus listeners that reformat a FormattedEditText's content when it loses focus,
 * choosing currency or percent formatting from the requested number format. The base listener
 * handles the focus event and writes back the result of its subclass's format method.
 */
package dorvenia.ru.calc.ui.widget.util;

import android.view.View;

import dorvenia.ru.calc.ui.widget.FormattedEditText;
import dorvenia.ru.calc.util.FormatUtils;

public class TextFocusChangedListenerFactory {

    public static View.OnFocusChangeListener create(final FormattedEditText.NumberFormat numberFormat,
                                                    final FormattedEditText editText) {
        final View.OnFocusChangeListener listener;
        // Only CURRENCY and PERCENT are handled; any other format throws IllegalArgumentException,
        // and a null format throws NullPointerException from the switch.
        switch (numberFormat) {
            case CURRENCY:
                listener = new CurrencyTextFocusChangeListener(editText);
                break;
            case PERCENT:
                listener = new PercentTextFocusChangeListener(editText);
                break;
            default:
                throw new IllegalArgumentException("Invalid numberFormat" + numberFormat);
        }
        return listener;
    }

    private abstract static class BaseTextFocusChangeListener implements View.OnFocusChangeListener {
        private final FormattedEditText editText;

        public BaseTextFocusChangeListener(final FormattedEditText editText) {
            this.editText = editText;
        }

        protected abstract String format(final CharSequence text);

        @Override
        public void onFocusChange(final View v, final boolean hasFocus) {
            // Gaining focus leaves the text unchanged; losing it replaces the text with its
            // formatted form.
            if (hasFocus == false) {
                editText.setText(format(editText.getText().toString()));
            }
        }
    }

    private static class CurrencyTextFocusChangeListener extends BaseTextFocusChangeListener {

        public CurrencyTextFocusChangeListener(FormattedEditText editText) {
            super(editText);
        }

        @Override
        protected String format(final CharSequence text) {
            // Parses the text as a float and renders it as currency.
            return FormatUtils.formatCurrency(FormatUtils.parseFloat(text.toString()));
        }
    }

    private static class PercentTextFocusChangeListener extends BaseTextFocusChangeListener {

        public PercentTextFocusChangeListener(FormattedEditText editText) {
            super(editText);
        }

        @Override
        protected String format(final CharSequence text) {
            // Parses the text as a decimal and renders it as a percentage without the percent
            // sign.
            return FormatUtils.formatPercentNoSymbol(FormatUtils.parseDecimal(text.toString()));
        }
    }

}
