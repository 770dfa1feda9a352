/*
 * Holds the CREATE TABLE statement for the Offers table and returns it as the only upgrade step
 * for databases older than version 6.
 */
package dorvenia.ru.calc.provider.tables;

import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

public class OffersTable
{
	public static String tableName = "Offers";
	public static final String createTableSql =
            "CREATE TABLE " + tableName + " ("
            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "name TEXT,"
            + "org_name TEXT,"
            + "term INTEGER,"
            + "rate_type TEXT,"
            + "rate TEXT,"
            + "logo_color TEXT,"
            + "logo_image TEXT,"
            + "link TEXT,"
            + "amount_limit FLOAT, "
            + "requirements TEXT, "
            + "extra_payment_rules TEXT, "
            + "docs TEXT"
            + ")";

	public static List<String> getUpgradeSql(int oldVersion, int newVersion)
	{
		List<String> sql = new ArrayList<String>();
		// A version 5 database gets the create statement. A database at version 6 or later gets an
		// empty list, so upgrading it adds nothing here.
		if (oldVersion < 6)
		{
			sql.add(createTableSql);
		}
		return sql;
	}

}
