package dorvenia.ru.calc.util;

public class Log {

    /**
     * Every level is off by default, so nothing reaches logcat until a flag is enabled.
     */
    public static boolean verboseEnabled = false;
    public static boolean debugEnabled = false;
    public static boolean infoEnabled = false;
    public static boolean warningEnabled = false;
    public static boolean errorEnabled = false;
    public static boolean wtfEnabled = false;

    /**
     * Gets tag string by class specified
     *
     * @param clazz class to get tag from
     * @return      stringified tag
     */
    public static String getTag(Class clazz) {
        return formatTag(clazz.getSimpleName());
    }

    /**
     * Formats tag string: trims it to 21 character length (tag length
     * is limited to 23 characters, 2 of which are reserved for brackets)
     * and puts it into brackets.
     *
     * @param str   tag string to format
     * @return      resulting tag string
     */
    public static String formatTag(String str) {
        if (str.length() > 21) {
            str = str.substring(0, 21);
        }
        // Example: "InAppBillingUtils" (17 chars) becomes "[InAppBillingUtils]". A 30-char name
        // keeps its first 21 chars, giving 23.
        return '[' + str + ']';
    }

    public static void debug(String tag, String str) {
        if (debugEnabled) {
            android.util.Log.d(tag, str);
        }
    }

    /**
     * Logs an error providing optionally a throwable object.
     * If the throwable is specified also prints it's stacktrace to standard error.
     *
     * @param tag       log consumer tag
     * @param logStr    descriptive error message to log
     * @param throwable optional throwable object
     */
    public static void logWithThrowable(String tag, String logStr, Throwable throwable) {
        if (errorEnabled) {
            android.util.Log.e(tag, logStr, throwable);
        }
        // The stack trace is printed even when errorEnabled is false.
        if (throwable != null) {
            throwable.printStackTrace();
        }
    }

    public static void logThrowable(String tag, Throwable t) {
        // Logs with an empty message, so only the throwable carries information.
        logWithThrowable(tag, "", t);
    }

    public static void error(String tag, String message) {
        if (Log.errorEnabled) {
            android.util.Log.e(tag, message);
        }
    }
}
