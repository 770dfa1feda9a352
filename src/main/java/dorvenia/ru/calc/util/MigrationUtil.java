/*
 * Moves data from an older database file and older preferences into the current storage. migrate
 * copies each row of the old "stats" table into "Loans", keeping its id and remembering which id
 * each stats number got, then copies "extra" rows linked to stats into "extras". After that it
 * rewrites widget preferences from stats numbers to loan ids and moves the license and
 * notification settings into Chest and Settings. The widget step reads the map filled while
 * copying stats, so the database step must run first; a failure in the database step is logged and
 * the preference step still runs.
 */
package dorvenia.ru.calc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import dorvenia.ru.calc.data.Chest;
import dorvenia.ru.calc.data.Settings;
import dorvenia.ru.calc.provider.model.Extra;
import dorvenia.ru.calc.provider.model.Loan;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MigrationUtil {

    private static final String TAG = Log.getTag(MigrationUtil.class);
    /**
     * Parses old dates with single-letter day and month fields, e.g. "5.3.2014" gives day 5 of
     * month 3; one static instance serves every parseDate call.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("d.M.y");
    private SharedPreferences widgetPrefs;
    private SharedPreferences defaultPrefs;

    /**
     * Old stats number to migrated loan id, filled by migrateStats and read by migrateWidgetPrefs.
     */
    private HashMap<Long, Long> loanIdsByNumber = new HashMap<Long, Long>();

    public MigrationUtil(Context context) {
        widgetPrefs = context.getSharedPreferences("widget_pref",
            Context.MODE_PRIVATE);

        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Formats the creation time without leading zeros and appends the id, so a loan created on day
     * 5 of month 3 with id 7 gets "5-3-<year>/7".
     */
    private static String buildStatsTitle(long creationDateInMillis, long id) {
        DateFormat dateFormat = new SimpleDateFormat("d-M-yyyy");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(creationDateInMillis);
        return dateFormat.format(calendar.getTime()) + '/' + id;
    }

    /**
     * Returns null for a null or empty string and, after logging, for text the format cannot
     * parse, so the loan then simply has no date.
     */
    private Date parseDate(String str) {
        Date date = null;
        if (!TextUtils.isEmpty(str)) {
            try {
                date = dateFormat.parse(str);
            } catch (ParseException e) {
                Log.error(TAG, "Exception occurred parsing date '" + str + "'");
            }
        }
        return date;
    }

    private void migratePreferences() {
        migrateWidgetPrefs();
        migrateSettings();
    }

    /**
     * The stats "number" value serves both as the creation time in milliseconds and as the key in
     * loanIdsByNumber.
     */
    private void migrateStats(SQLiteDatabase sourceDb, SQLiteDatabase targetDb) {
        Cursor cursor = sourceDb.query("stats", new String[]{"*"}, null, null, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                int idIdx = cursor.getColumnIndex("id");
                int numberIdx = cursor.getColumnIndex("number");
                int amountIdx = cursor.getColumnIndex("amount");
                int rateIdx = cursor.getColumnIndex("rate");
                int termIdx = cursor.getColumnIndex("term");
                int typeIdx = cursor.getColumnIndex("type");
                int dateStartIdx = cursor.getColumnIndex("date_start");
                int dateEndIdx = cursor.getColumnIndex("date_end");
                int amountMounthIdx = cursor.getColumnIndex("amount_mounth");

                do {
                    long number = cursor.getLong(numberIdx);

                    Loan loan = new Loan();
                    // The old id is kept as the loan id so that the loanId migrateExtras takes
                    // from s.id points at this row.
                    loan.setId(cursor.getInt(idIdx));
                    loan.setCreationDate(new Date(number));
                    loan.setTitle(buildStatsTitle(number, cursor.getInt(idIdx)));
                    loan.setAmount(cursor.getFloat(amountIdx));
                    loan.setRate(cursor.getFloat(rateIdx));
                    loan.setTerm(cursor.getInt(termIdx));
                    loan.setType(Loan.LoanType.fromInt(cursor.getInt(typeIdx)));
                    loan.setFirstPaymentDate(parseDate(cursor.getString(dateStartIdx)));
                    loan.setDateOfIssue(parseDate(cursor.getString(dateEndIdx)));
                    loan.setMonthlyPayment(cursor.getFloat(amountMounthIdx));

                    // insertOrThrow throws when an insert fails, which ends the whole database
                    // step in migrateDatabase; rows inserted before that stay in the target.
                    targetDb.insertOrThrow(
                        "Loans",
                        null,
                        loan.getValues()
                    );
                    loanIdsByNumber.put(number, cursor.getLong(idIdx));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Widget entries whose key starts with "widget_credit_" hold an old stats number; each is
     * replaced by the matching loan id, or removed when no migrated loan had that number. The
     * value is parsed through its string form, so a non-numeric one throws NumberFormatException
     * out of migrate.
     */
    private void migrateWidgetPrefs() {
        Map<String, ?> prefs = widgetPrefs.getAll();
        SharedPreferences.Editor editor = widgetPrefs.edit();
        for (Map.Entry<String, ?> pref : prefs.entrySet()) {
            if (pref.getKey().startsWith("widget_credit_")) {
                long value = Long.parseLong(String.valueOf(pref.getValue()));
                if (loanIdsByNumber.containsKey(value)) {
                    editor.putLong(pref.getKey(), loanIdsByNumber.get(value));
                } else {//remove non-existing entries
                    editor.remove(pref.getKey());
                }
            }
        }
        // commit writes all replacements and removals together after the loop, so the map being
        // iterated is not changed while the loop runs.
        editor.commit();
    }

    private void migrateDatabase(SQLiteDatabase targetDb) {
        SQLiteDatabase oldDb = null;
        try {
            // The old file is opened read-only at a fixed path; stats and extras are copied in the
            // same try, so an exception while copying stats skips extras and is only logged.
            oldDb = SQLiteDatabase.openDatabase(
                    "/data/data/dorvenia.ru.calc/databases/db", null, SQLiteDatabase.OPEN_READONLY
            );
            migrateStats(oldDb, targetDb);
            migrateExtras(oldDb, targetDb);
        } catch (Exception e) {
            Log.logThrowable(TAG, e);
        } finally {
            if (oldDb != null) {
                oldDb.close();
            }
        }
    }

    private void migrateExtras(SQLiteDatabase sourceDb, SQLiteDatabase targetDb) {
        // The inner join gives each extra the id of the stats row whose number equals its
        // number_stats, renamed loanId; extras with no matching stats row are left out. The "id"
        // column read below is the extra's own id, since the stats id only appears as loanId.
        Cursor cursor = sourceDb.rawQuery(
                "SELECT e.*, s.id AS loanId \n" +
                "FROM extra AS e \n" +
                "INNER JOIN stats AS s ON s.number = e.number_stats",
                null
        );
        try {
            if (cursor.moveToFirst()) {
                int idIdx = cursor.getColumnIndex("id");
                int docIdx = cursor.getColumnIndex("doc");
                int typeIdx = cursor.getColumnIndex("type");
                int dataIdx = cursor.getColumnIndex("data");
                int sumIdx = cursor.getColumnIndex("sum");
                int loanIdx = cursor.getColumnIndex("loanId");

                Calendar calendar = Calendar.getInstance();
                do {
                    Extra extra = new Extra();
                    // The data column holds milliseconds; one Calendar is reused for every row.
                    calendar.setTimeInMillis(cursor.getLong(dataIdx));

                    extra.setDate(calendar.getTime());
                    extra.setId(cursor.getLong(idIdx));
                    extra.setAmount(cursor.getFloat(sumIdx));
                    extra.setDocumentNumber(cursor.getString(docIdx));
                    extra.setType(Extra.ExtraType.fromInt(cursor.getInt(typeIdx)));
                    extra.setLoanId(cursor.getInt(loanIdx));

                    targetDb.insertOrThrow(
                        "extras",
                        null,
                        extra.getValues()
                    );
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
    }

    private void migrateSettings() {
        //license
        if (defaultPrefs.contains("lic")) {
            // The license string is copied only when the old key exists.
            Chest.LicenseInfo.setLicense(
                    defaultPrefs.getString("lic", null)
            );
        }

        //notifications
        migrateNotificationDay();
        migrateNotificationHour();
        migrateNotificationMinute();
    }

    /**
     * Each notification value was stored as a string; it is parsed to int and saved only when
     * non-empty. A value stored with another type makes getString throw ClassCastException, which
     * is ignored, while a NumberFormatException from parseInt is not caught.
     */
    private void migrateNotificationHour() {
        if (defaultPrefs.contains("notific_hour")) {
            try {
                String hour = defaultPrefs.getString("notific_hour", null);
                if (!TextUtils.isEmpty(hour)) {
                    Settings.Notifications.setHour(
                            Integer.parseInt(hour)
                    );
                }
            } catch (ClassCastException ignore) {}
        }
    }

    /**
     * Same rules as migrateNotificationHour, for the day value.
     */
    private void migrateNotificationDay() {
        if (defaultPrefs.contains("notific_day")) {
            try {
                String day = defaultPrefs.getString("notific_day", null);
                if (!TextUtils.isEmpty(day)) {
                    Settings.Notifications.setDay(
                            Integer.parseInt(day)
                    );
                }
            } catch (ClassCastException ignore) {}
        }
    }

    /**
     * Same rules as migrateNotificationHour, for the minute value.
     */
    private void migrateNotificationMinute() {
        if (defaultPrefs.contains("notific_minute")) {
            try {
                String minute = defaultPrefs.getString("notific_minute", null);
                if (!TextUtils.isEmpty(minute)) {
                    Settings.Notifications.setMinute(
                            Integer.parseInt(minute)
                    );
                }
            } catch (ClassCastException ignore) {}
        }
    }

    /**
     * Works on the given target database directly; it is not opened or closed here, so the caller
     * owns it.
     */
    public void migrate(SQLiteDatabase targetDb) {
        migrateDatabase(targetDb);
        migratePreferences();
    }
}
