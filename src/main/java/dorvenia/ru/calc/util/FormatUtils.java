/*
 * Formats and parses numbers, money, percents and dates for display with locale settings and a
 * fixed '.' decimal separator. initFormatters builds all shared formatters from the language in
 * Settings, first in the static initializer and again whenever it is called. Parsers strip
 * everything except digits and '.', and return 0, or null for dates, after logging a parse
 * failure.
 */
package dorvenia.ru.calc.util;

import dorvenia.ru.calc.data.Settings;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormatUtils {
    private static final String TAG = Log.getTag(FormatUtils.class);

    private static DateFormat longDateFormat;
    private static DateFormat dateFormat;
    private static NumberFormat currencyFormat;
    private static NumberFormat percentFormat;
    private static DateFormat shortDayMonthFormat;
    private static NumberFormat percentNoSymbolFormat;
    private static String nonDigitPattern;

    static {
        // Runs on first use of the class, so every formatter exists before any method reads it.
        initFormatters();
    }

    public static String formatWholeNumber(double value) {
        String formattedValue = formatCurrency(value);
        // Cuts the currency text at its decimal point, for example 1234.56 becomes "1 234.56" and
        // then "1 234"; no rounding happens.
        return formattedValue.substring(0, formattedValue.indexOf('.')).trim();
    }

    public static String formatDate(Date date) {
        if (date == null) {
            // A null date is shown as today.
            date = new Date();
        }
        return dateFormat.format(date);
    }

    public static float parseFloat(String floatValue) {
        return parseFloatSafe(floatValue);
    }

    public static int parseIntSafe(String intValue) {
        try {
            // Example: "12 months" becomes "12" and parses to 12; an empty result throws
            // NumberFormatException, which is logged and gives 0. A null argument throws from
            // replaceAll and is not caught.
            String digitsOnly = intValue.replaceAll(nonDigitPattern, "");
            return Integer.parseInt(digitsOnly);
        } catch (NumberFormatException e) {
            Log.logThrowable(TAG, e);
        }
        return 0;
    }

    public static String formatRubles(double value) {
        String formattedValue = formatCurrency(value);
        return formattedValue.substring(0, formattedValue.indexOf('.')).trim() + " ₽";
    }

    public static float parseDecimal(String decimalValue) {
        return parseFloatSafe(decimalValue);
    }

    /**
     * Calling this again rebuilds every formatter from the current language setting.
     */
    public static void initFormatters() {
        Locale locale = new Locale(Settings.getLanguage());
        setupPercentFormat(locale);
        setupPercentNoSymbolFormat(locale);
        setupCurrencyFormat(locale);

        dateFormat = DateFormat.getDateInstance(java.text.DateFormat.MEDIUM, locale);
        longDateFormat = DateFormat.getDateInstance(java.text.DateFormat.SHORT, locale);
        // Uses the default locale, not the one from Settings.
        shortDayMonthFormat = new SimpleDateFormat("dd.MM");

        nonDigitPattern = "[^0-9.]+";
    }

    public static String formatCurrency(double value) {
        return currencyFormat.format(value).trim();
    }

    public static String formatInt(int value) {
        return String.valueOf(value);
    }

    public static String formatLongDate(Date date) {
        return longDateFormat.format(date);
    }

    public static Date parseDate(String dateString) {
        Date result;
        try {
            // Uses the same format as formatDate, so text made by formatDate parses back; failure
            // is logged and yields null.
            result = dateFormat.parse(dateString);
        } catch (ParseException e) {
            Log.logThrowable(TAG, e);
            result = null;
        }
        return result;
    }

    public static String formatShortDate(Date date) {
        return shortDayMonthFormat.format(date);
    }

    public static String formatPercent(double value) {
        // The percent formatter multiplies by 100, hence the division: 7.25 becomes 0.0725 and
        // prints as 7.25 with the percent sign, at most three fraction digits, and no-break spaces
        // removed.
        return percentFormat.format(value / 100.0).trim().replaceAll("\u00a0", "");
    }

    public static String formatPercentNoSymbol(double value) {
        return percentNoSymbolFormat.format(value / 100.0).trim();
    }


    protected static float parseFloatSafe(String floatValue) {
        try {
            // Example: "12 500.50 ₽" is stripped to "12500.50" and parses to 12500.5; text without
            // digits logs the error and gives 0.
            return Float.parseFloat(stripNonDigits(floatValue));
        } catch (NumberFormatException e) {
            Log.logThrowable(TAG, e);
        }
        return 0;
    }

    private static String stripNonDigits(String floatValue) {
        return floatValue.replaceAll(nonDigitPattern, "");
    }

    private static void setupCurrencyFormat(Locale locale) {
        currencyFormat = NumberFormat.getCurrencyInstance(locale);
        DecimalFormatSymbols currencySymbols = ((DecimalFormat) currencyFormat).getDecimalFormatSymbols();
        currencySymbols.setMonetaryDecimalSeparator('.');
        currencySymbols.setDecimalSeparator('.');
        currencySymbols.setGroupingSeparator(' ');
        // An empty symbol and '.' separator leave only the grouped number, which formatWholeNumber
        // and formatRubles cut at the '.'.
        currencySymbols.setCurrencySymbol("");
        ((DecimalFormat) currencyFormat).setDecimalFormatSymbols(currencySymbols);
    }

    private static void setupPercentNoSymbolFormat(Locale locale) {
        percentNoSymbolFormat = NumberFormat.getPercentInstance(locale);
        percentNoSymbolFormat.setMaximumFractionDigits(3);

        DecimalFormatSymbols percentNoSymbolSymbols = ((DecimalFormat) percentNoSymbolFormat).getDecimalFormatSymbols();
        percentNoSymbolSymbols.setGroupingSeparator(' ');
        percentNoSymbolSymbols.setDecimalSeparator('.');
        // The percent sign becomes a space, which trim drops when it ends the string.
        percentNoSymbolSymbols.setPercent(' ');
        ((DecimalFormat) percentNoSymbolFormat).setDecimalFormatSymbols(percentNoSymbolSymbols);
    }

    private static void setupPercentFormat(Locale locale) {
        percentFormat = NumberFormat.getPercentInstance(locale);
        percentFormat.setMaximumFractionDigits(3);
        DecimalFormatSymbols percentSymbol = ((DecimalFormat) percentFormat).getDecimalFormatSymbols();
        percentSymbol.setGroupingSeparator(' ');
        percentSymbol.setDecimalSeparator('.');
        ((DecimalFormat) percentFormat).setDecimalFormatSymbols(percentSymbol);
    }

}
