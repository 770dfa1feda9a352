/*
 * Wrappers that hand straight over to android.text.TextUtils.
 */
package dorvenia.ru.calc.util;

import java.util.List;

public class TextUtils {

    public static boolean isEmpty(CharSequence text) {
        return android.text.TextUtils.isEmpty(text);
    }

    /**
     * Comma-joined items, as in "3,7" for an IN (...) list.
     */
    public static String join(List<?> items) {
        // Each item's toString is used; an empty list gives an empty string.
        return android.text.TextUtils.join(",", items);
    }
}
