/*
 * Builds the ALTER TABLE statements that bring the Loans table up to date from an older schema
 * version. Each version check stands on its own, so a version 1 database gets all five column
 * additions in order, while a version 3 database gets only the columns for versions 4 and 5.
 */
package dorvenia.ru.calc.provider.tables;

import dorvenia.ru.calc.provider.model.BaseDbModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LoansTable {

	public static List<String> getUpgradeSql(int oldVersion, int newVersion) {
		List<String> sql = new ArrayList<String>();
		if (oldVersion < 2) {
			// The default date is formatted when this list is built, so existing rows get the day
			// the upgrade runs as their creation date.
			sql.add("ALTER TABLE Loans "
                    + "ADD COLUMN creation_date"
                    + " TEXT DEFAULT '" + BaseDbModel.getDate(new Date()) + "'"
                    + "\n");
		}
		if (oldVersion < 3) {
			sql.add("ALTER TABLE Loans "
                    + "ADD COLUMN apply_extras_immediately"
                    + " INTEGER DEFAULT 0"
                    + "\n");
			sql.add("ALTER TABLE Loans "
                    + "ADD COLUMN interest_only_after_principal_paid_by_extra"
                    + " INTEGER DEFAULT 1"
                    + "\n");
		}
		if (oldVersion < 4)
		{
			sql.add("ALTER TABLE Loans "
                    + "ADD COLUMN ignore_passed_periods_after_rate_change"
                    + " INTEGER DEFAULT 0"
                    + "\n");
		}
		if (oldVersion < 5)
		{
			sql.add("ALTER TABLE Loans "
					+ "ADD COLUMN extra_day_in_month"
					+ " INTEGER DEFAULT 0"
					+ "\n");
		}
		return sql;
	}

}
