/*
 * Loads custom fonts from the app's assets once and applies them to TextViews, and wraps text in
 * the primary text appearance span. init must run before applyFont or applyMediumFont, which throw
 * IllegalStateException otherwise. The typefaces live in static fields filled by the private
 * constructor, so they are shared by every caller.
 */
package dorvenia.ru.calc.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import dorvenia.ru.calc.R;

public class FontUtils {

    private static Typeface regularTypeface;
    private static Typeface lightTypeface;
    private static Typeface mediumTypeface;
    private static Typeface condensedTypeface;
    private static Typeface serifBoldTypeface;

    /**
     * Serves only as the marker that init has run; the typefaces themselves are static fields.
     */
    private static FontUtils instance = null;

    private FontUtils(AssetManager assets) {
        lightTypeface = Typeface.createFromAsset(assets, "fonts/Roboto-Light.ttf");
        regularTypeface = Typeface.createFromAsset(assets, "fonts/Roboto-Regular.ttf");
        mediumTypeface = Typeface.createFromAsset(assets, "fonts/Roboto-Medium.ttf");
        condensedTypeface = Typeface.createFromAsset(assets, "fonts/RobotoCondensed-Regular.ttf");
        serifBoldTypeface = Typeface.createFromAsset(assets, "fonts/NotoSerif-Bold.ttf");
    }

    public static CharSequence applyTextAppearance(Context context, CharSequence text) {

        SpannableString s = new SpannableString(text);
        // The span covers the whole text and does not depend on init.
        s.setSpan(new TextAppearanceSpan(context, R.style.textAppearancePrimary), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    public static void init(AssetManager assets) {
        // Later calls are ignored, so the typefaces are read from assets once.
        if (instance == null) {
            instance = new FontUtils(assets);
        }
    }

    public static void applyMediumFont(TextView textView) {
        if (mediumTypeface == null) {
            throw new IllegalStateException("Use init() function first!");
        }
        textView.setTypeface(mediumTypeface);
    }

    public static void applyFont(TextView textView) {
        if (regularTypeface == null) {
            throw new IllegalStateException("Use init() function first!");
        }
        textView.setTypeface(regularTypeface);
    }
}
