package dorvenia.ru.calc.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import dorvenia.ru.calc.data.Settings;

import java.util.Locale;

public class LocaleUtils {
    /**
     * Updates the resources locale to the preferred one.
     *
     * @param context   the application context
     * @return          true if locale was changed
     */
    public static boolean updateLocale(Context context) {
        Locale preferredLocale = new Locale(Settings.getLanguage());
        Resources rs = context.getResources();
        Configuration cfg = rs.getConfiguration();
        String curLanguage = cfg.locale.getLanguage();
        // Only the language is compared, case-insensitively, so country and variant are ignored.
        // false means nothing was changed.
        if (preferredLocale.getLanguage().equalsIgnoreCase(curLanguage)) {
            return false;
        } else {
            // Modifies the configuration object held by the resources, then applies it with the
            // current display metrics.
            cfg.locale = preferredLocale;
            rs.updateConfiguration(cfg, rs.getDisplayMetrics());
            return true;
        }
    }
}
