/*
 * An EditText that reads a numberFormat attribute from XML and maps it to a NumberFormat. For
 * CURRENCY or PERCENT it installs the focus-change listener that TextFocusChangedListenerFactory
 * builds for that format; NONE keeps the default behaviour.
 */
package dorvenia.ru.calc.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import dorvenia.ru.calc.R;
import dorvenia.ru.calc.ui.widget.util.TextFocusChangedListenerFactory;

public class FormattedEditText extends AppCompatEditText {

    /**
     * The int values match the attribute values that come from XML.
     */
    public enum NumberFormat {
        NONE(0),
        CURRENCY(1),
        PERCENT(2);

        private int value;

        NumberFormat(int value) {
            this.value = value;
        }

        /**
         * Does a linear scan over the constants; an unknown value throws IllegalArgumentException,
         * which makes construction of the view fail.
         */
        public static NumberFormat fromValue(int value) {
            for (NumberFormat format : NumberFormat.values()) {
                if (format.getValue() == value) {
                    return format;
                }
            }
            throw new IllegalArgumentException();
        }

        public int getValue() {
            return value;
        }
    }

    public FormattedEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FormattedEditText, 0, 0);

        try {
            // A missing attribute defaults to NONE, so no listener is installed.
            NumberFormat format = NumberFormat.fromValue(array.getInteger(R.styleable.FormattedEditText_numberFormat, NumberFormat.NONE.getValue()));

            if (format != NumberFormat.NONE) {
                OnFocusChangeListener listener = TextFocusChangedListenerFactory.create(format, this);
                setOnFocusChangeListener(listener);
            }
        } finally {
            // Recycles the typed array even if fromValue throws.
            array.recycle();
        }
    }
}
