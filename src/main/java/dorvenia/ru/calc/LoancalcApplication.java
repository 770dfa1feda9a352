/*
 * Application subclass that sets up the app's shared components at process start and can redirect
 * its SQLite databases to a directory supplied by StorageUtils. onCreate initialises crash
 * reporting, the Chest preference store and the other data holders first. It then runs the
 * version-based data upgrade and opens the database, so both can read Chest settings; widgets are
 * refreshed and a data observer registered last. The database overrides use the default location
 * when the external option is off or storage is not mounted.
 */
package dorvenia.ru.calc;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.pm.PackageManager;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.view.ViewConfiguration;

import dorvenia.ru.calc.data.ApplicationReview;
import dorvenia.ru.calc.data.CalculationCache;
import dorvenia.ru.calc.data.Chest;
import dorvenia.ru.calc.data.DataObserver;
import dorvenia.ru.calc.data.Notifications;
import dorvenia.ru.calc.data.Settings;
import dorvenia.ru.calc.data.WidgetLoanAssociations;
import dorvenia.ru.calc.provider.LoancalcDatabase;
import dorvenia.ru.calc.util.FontUtils;
import dorvenia.ru.calc.util.InAppBillingUtils;
import dorvenia.ru.calc.util.Log;
import dorvenia.ru.calc.util.StorageUtils;
import dorvenia.ru.calc.util.WidgetUtils;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.lang.reflect.Field;

public class LoancalcApplication extends Application {

    private static final String TAG = Log.getTag(LoancalcApplication.class);
    private DataObserver dataObserver;

    /**
     * Uses reflection to force the private sHasPermanentMenuKey flag of the shared
     * ViewConfiguration instance to false, so the framework behaves as if the device had no
     * hardware menu key; any failure, such as the field being absent, is ignored.
     */
    private void disablePermanentMenuKey() {
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");

            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
            // Ничего не делаем
        }
    }

    /**
     * Runs only while the stored last version code is below 37: the calculation cache is cleared
     * and the current version code is stored, so later starts skip this branch.
     */
    private void upgradeDataIfNeeded() {
        if (Chest.BuildInfo.getLastVersionCode() < 37) {
            CalculationCache.clear();
            Chest.BuildInfo.setLastVersionCode(getVersionCode());
        }
    }

    /**
     * Returns 0 if the package info cannot be found; 0 is also below 37, so upgradeDataIfNeeded
     * would clear the cache again on the next start.
     */
    private int getVersionCode() {
        int vcode = 0;
        try {
            vcode =
                    getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.logThrowable(TAG, e);
        }
        return vcode;
    }

    private void initDatabase() {
        // Opening a readable database once at startup makes LoancalcDatabase create or upgrade it,
        // and the file location is chosen through the overrides below.
        new LoancalcDatabase(this).getReadableDatabase();
    }

    @Override
    public File getDatabasePath(String name) {
        // A null directory from StorageUtils means there is no usable external location, so the
        // default internal path is used.
        File extDir = StorageUtils.getDatabasesDir();
        if (extDir == null) {
            return super.getDatabasePath(name);
        } else {
            return new File(extDir, name);
        }
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        // Either check falls back to the default implementation; only when the external option is
        // on and storage is mounted is the file opened directly at getDatabasePath, and then the
        // mode argument is not used.
        if (!Chest.BuildInfo.useExternalDatabase()) {
            return super.openOrCreateDatabase(name, mode, factory);
        }

        if (!StorageUtils.isExternalStorageMounted()) {
            return super.openOrCreateDatabase(name, mode, factory);
        }

        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getAbsolutePath(), factory);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        // Makes the same choice as the three-argument variant; on the external path only the
        // cursor factory is passed on, not the mode or the error handler.
        if (!Chest.BuildInfo.useExternalDatabase()) {
            return super.openOrCreateDatabase(name, mode, factory, errorHandler);
        }

        if (!StorageUtils.isExternalStorageMounted()) {
            return super.openOrCreateDatabase(name, mode, factory, errorHandler);
        }

        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getAbsolutePath(), factory);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Crash reporting is set up before the other initialisers, so it is active while they run.
        Fabric.with(this, new Crashlytics(), new Answers());
        // Chest must be initialised before upgradeDataIfNeeded and initDatabase, since both read
        // Chest.BuildInfo.
        Chest.init(this, "loancalc_release");
        WidgetLoanAssociations.init(this);
        CalculationCache.init(this);
        Settings.init(this);
        Notifications.init(this);
        ApplicationReview.init(this);
        FontUtils.init(getAssets());
        InAppBillingUtils.init(this);
        BuildTypeDependentAppInitializer.initialize(this);
        upgradeDataIfNeeded();
        initDatabase();
        WidgetUtils.updateAllWidgets(this);
        disablePermanentMenuKey();

        // The observer is kept in a field for the life of the application; its Handler is bound to
        // the main looper because onCreate runs on the main thread.
        dataObserver = new DataObserver(this, new Handler());
        dataObserver.register();
    }
}
