/*
 * Static access to app state in one preferences file whose name the caller passes to init; the
 * nested classes only group keys, and every method needs init first.
 */
package dorvenia.ru.calc.data;

import android.content.Context;
import android.content.SharedPreferences;

import dorvenia.ru.calc.util.TextUtils;

/**
 * App state kept in the SharedPreferences named at init.
 */
public class Chest {

    private static SharedPreferences prefs;

    public static void init(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static class BuildInfo {

        /**
         * 0 until set.
         */
        public static int getLastVersionCode() {
            return prefs.getInt("last_version_code", 0);
        }

        public static void setLastVersionCode(int versionCode) {
            // apply writes to disk in the background, but later reads in this process see the new
            // value at once.
            prefs.edit().putInt("last_version_code", versionCode).apply();
        }

        public static boolean useExternalDatabase() {
            return prefs.getBoolean("use_external_database", false);
        }
    }

    public static class LicenseInfo {

        /**
         * Stores the licence of a purchase, or the one MigrationUtil migrates.
         */
        public static void setLicense(String license) {
            // Under SharedPreferences putString, a null argument removes the key, making
            // isLicensed false.
            prefs.edit().putString("license", license).apply();
        }

        /**
         * True only once a non-empty licence was stored.
         */
        public static boolean isLicensed() {
            return !TextUtils.isEmpty(prefs.getString("license", null));
        }
    }
}
