/*
 * Opens the app's SQLite file at schema version 6. A fresh install creates the Loans, extras and
 * offers tables, then hands the new database to MigrationUtil. An existing database is brought
 * forward by running LoansTable's upgrade SQL and then OffersTable's.
 */
package dorvenia.ru.calc.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import dorvenia.ru.calc.provider.tables.LoansTable;
import dorvenia.ru.calc.provider.tables.OffersTable;
import dorvenia.ru.calc.util.Log;
import dorvenia.ru.calc.util.MigrationUtil;

import java.util.List;

public class LoancalcDatabase extends SQLiteOpenHelper {

    private static final String TAG = Log.getTag(LoancalcDatabase.class);

    private MigrationUtil migrationUtil;

    public LoancalcDatabase(Context context) {
        super(context, "main.db", null, 6);
        this.migrationUtil = new MigrationUtil(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // New installs never run onUpgrade, so this column list must match what the upgrade
        // statements produce at version 6.
        db.execSQL("CREATE TABLE Loans (_id INTEGER PRIMARY KEY AUTOINCREMENT,creation_date TEXT,title TEXT,amount FLOAT,rate FLOAT,term INTEGER,type INTEGER,first_payment_date TEXT,date_of_issue TEXT,monthly_payment FLOAT, consider_days_off INTEGER, pay_on_last_day_of_month INTEGER, apply_extras_immediately INTEGER DEFAULT 0, interest_only_after_principal_paid_by_extra INTEGER DEFAULT 1, ignore_passed_periods_after_rate_change INTEGER DEFAULT 0,extra_day_in_month INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE extras (_id INTEGER PRIMARY KEY AUTOINCREMENT,document_number TEXT,type INTEGER,date TEXT,amount FLOAT,loanId INTEGER)");
        db.execSQL(OffersTable.createTableSql);
        migrationUtil.migrate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.debug(TAG, "Upgrade database from " + oldVersion + " to " + newVersion);
        List<String> statements = LoansTable.getUpgradeSql(oldVersion, newVersion);
        // addAll appends to the list LoansTable returns, so that list must be mutable.
        statements.addAll(OffersTable.getUpgradeSql(oldVersion, newVersion));
        // Statements run in order, loans first. A failing statement throws, and SQLiteOpenHelper
        // then keeps the stored version unchanged.
        for (String statement : statements) {
            db.execSQL(statement);
        }
    }
}
