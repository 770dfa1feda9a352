/*
 * Builds SQLite statements step by step: setters add the table, an optional left-join table with
 * its columns, WHERE text with its positional arguments and ORDER BY terms, each returning this
 * for chaining. buildSql assembles a SELECT from that state and query runs it with the collected
 * arguments, while delete and update use only the table, the selection and the arguments. Both
 * constructors set selection and arguments, so neither is null afterwards.
 */
package dorvenia.ru.calc.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class QueryUtils {

    private String table;
    private String joinTable;
    private String leftJoinColumn;
    private String rightJoinColumn;
    private String[] joinColumns;
    private String[] columns;
    private StringBuilder groupBy = new StringBuilder();
    private String having;
    private StringBuilder orderBy = new StringBuilder();
    private String limit;
    private String offset;
    private boolean distinct = false;
    private boolean rightFirst = false;
    /**
     * WHERE text without the keyword; whereEquals and andWhere append to it joined by AND.
     */
    private StringBuilder selection;
    /**
     * Mutable list whose order must match the order of the ? placeholders in selection.
     */
    private List<String> selectionArgs;
    /**
     * When non-null, maps requested column names to the SQL written into the statement;
     * resolveProjection applies it.
     */
    private Map<String, String> projectionMap = null;

    /**
     * Matches one number or two comma-separated numbers with optional spaces, e.g. "10" or " 5 ,
     * 10 ".
     */
    private static final Pattern limitPattern = Pattern.compile("\\s*\\d+\\s*(,\\s*\\d+\\s*)?");

    public QueryUtils() {
        setSelection(null);
        setSelectionArgs(null);
    }

    public QueryUtils(String selection, String[] selectionArgs) {
        setSelection(selection);
        setSelectionArgs(selectionArgs);
    }

    /**
     * Null or empty clauses add nothing, so buildSql can call this for every optional clause.
     */
    private void appendIfNotEmpty(StringBuilder builder, String prefix, String str) {
        if (!android.text.TextUtils.isEmpty(str)) {
            builder.append(prefix).append(str);
        }
    }

    /**
     * Prefixes each column with its table, e.g. table "loans" and {"_id", "title"} give
     * "loans._id, loans.title "; the trailing space separates the list from the next keyword. A
     * null or empty array appends nothing.
     */
    private void appendQualifiedColumns(StringBuilder builder, String tableName, String[] tableColumns) {
        if (tableColumns != null && tableColumns.length != 0) {
            int length = tableColumns.length;
            for (int i = 0; i < length; i++) {
                String column = tableColumns[i];
                //null columns are skipped
                if (column != null) {
                    if (i > 0) builder.append(", ");
                    builder.append(tableName).append(".").append(column);
                }
            }
            builder.append(' ');
        }
    }

    /**
     * A null or empty array selects "* ".
     */
    private void appendColumns(StringBuilder builder, String[] columns) {
        if (columns != null && columns.length != 0) {
            int length = columns.length;
            for (int i = 0; i < length; i++) {
                String column = columns[i];
                //null columns are skipped
                if (column != null) {
                    if (i > 0) builder.append(", ");
                    builder.append(column);
                }
            }
            builder.append(' ');
        } else {
            builder.append("* ");
        }
    }

    /**
     * With a projection map each name is replaced by its mapped SQL, and an unmapped name is kept
     * only if it contains " AS " or " as ", otherwise IllegalArgumentException is thrown. E.g. map
     * {"title" to "loans.title"} turns {"title", "count(*) AS n"} into {"loans.title", "count(*)
     * AS n"}, while {"x"} throws. With no columns requested, all map values except the "_count"
     * entry are returned; with neither, null comes back and appendColumns writes "*".
     */
    private String[] resolveProjection(String[] cols) {
        if (cols != null && cols.length > 0) {
            if (projectionMap != null) {
                String[] prefixedCols = new String[cols.length];
                int columnsLength = cols.length;
                for (int i = 0; i < columnsLength; i++) {
                    String userColumn = cols[i];
                    String column = projectionMap.get(userColumn);

                    if (column != null) {
                        prefixedCols[i] = column;
                        continue;
                    }

                    if (!userColumn.contains(" AS ") && !userColumn.contains(" as ")) {
                        throw new IllegalArgumentException("Invalid column " + cols[i]);
                    }
                    prefixedCols[i] = userColumn;
                }
                cols = prefixedCols;
            }
        } else if (projectionMap != null) {
            // Return all columns in projection map.
            Set<Map.Entry<String, String>> entrySet = projectionMap.entrySet();
            String[] allColumns = new String[entrySet.size()];
            int i = 0;

            for (Map.Entry<String, String> entry : entrySet) {
                // Don't include the _count column when people ask for no projection.
                if (entry.getKey().equals("_count")) {
                    continue;
                }
                allColumns[i++] = entry.getValue();
            }
            cols = allColumns;
        } else {
            cols = null;
        }
        return cols;
    }

    /**
     * With no selection added, the empty where string makes SQLiteDatabase delete every row of the
     * table; update behaves the same way.
     */
    public int delete(SQLiteDatabase db) {
        String[] selectionArgs = new String[this.selectionArgs.size()];
        return db.delete(table, selection.toString(), this.selectionArgs.toArray(selectionArgs));
    }

    public int update(SQLiteDatabase db, ContentValues values) {
        String[] selectionArgs = new String[this.selectionArgs.size()];
        return db.update(table, values, selection.toString(), this.selectionArgs.toArray(selectionArgs));
    }

    /**
     * Arguments are bound in list order to the ? placeholders of the built SQL.
     */
    public Cursor query(SQLiteDatabase db) {
        String sql = buildSql();
        return db.rawQuery(sql, getSelectionArgs());
    }

    public QueryUtils setSelection(String selection) {
        // Replaces any earlier WHERE text; the argument list is left as it is.
        this.selection = new StringBuilder(android.text.TextUtils.isEmpty(selection) ? "" : selection);
        return this;
    }

    /**
     * Each call adds one placeholder and its value together, keeping both in step, e.g.
     * whereEquals("a", "1") then whereEquals("b", "2") on an empty selection gives "a=? AND b=?"
     * with arguments ["1", "2"].
     */
    public QueryUtils whereEquals(String field, String value) {
        if (this.selection.length() != 0) this.selection.append(" AND ");
        this.selection.append(field).append("=?");
        this.selectionArgs.add(value);
        return this;
    }

    public QueryUtils setSelectionArgs(String[] selectionArgs) {
        // Copies into a new mutable list so whereEquals can add to it; calling this replaces any
        // arguments that whereEquals added earlier.
        this.selectionArgs = (selectionArgs != null) ? new ArrayList<String>(Arrays.asList(selectionArgs)) : new ArrayList<String>();
        return this;
    }

    public String getSelection() {
        return this.selection.toString();
    }

    public QueryUtils andWhere(String where) {
        // Adds raw text and no arguments; any ? in it needs a value at the matching position of
        // the argument list.
        if (this.selection.length() != 0) this.selection.append(" AND ");
        this.selection.append(where);
        return this;
    }

    public QueryUtils setColumns(String[] columns) {
        this.columns = columns;
        return this;
    }

    public String[] getSelectionArgs() {
        return selectionArgs.toArray(new String[selectionArgs.size()]);
    }

    public QueryUtils setTable(String table) {
        this.table = table;
        return this;
    }

    /**
     * E.g. table "loans", columns {"_id"}, whereEquals("type", "1") and addOrderBy("_id") give
     * "SELECT _id FROM loans WHERE type=? ORDER BY _id".
     */
    public String buildSql() {
        // The join is used only when the join table, both join columns and a non-empty joinColumns
        // array are all set; otherwise a plain single-table SELECT is built even if some join
        // fields are set.
        boolean leftJoin = !android.text.TextUtils.isEmpty(joinTable) && !android.text.TextUtils.isEmpty(rightJoinColumn) && !android.text.TextUtils.isEmpty(leftJoinColumn) && joinColumns != null && joinColumns.length != 0;
        if (android.text.TextUtils.isEmpty(table)) {
            if(leftJoin) {
                throw new IllegalStateException("Left table name is not properly initialized.");
            } else {
                throw new IllegalStateException("Table name is not properly initialized.");
            }
        }

        if(leftJoin && android.text.TextUtils.isEmpty(joinTable)) {
            throw new IllegalStateException("Right table name is not properly initialized.");
        }

        // HAVING only makes sense with GROUP BY.
        if (android.text.TextUtils.isEmpty(groupBy) && !android.text.TextUtils.isEmpty(having)) {
            throw new IllegalArgumentException(
                    "HAVING clauses are only permitted when using a groupBy clause");
        }

        StringBuilder query = new StringBuilder(100);

        query.append("SELECT ");
        if (distinct) query.append("DISTINCT ");

        String[] columns = resolveProjection(this.columns);
        String[] joinColumns = resolveProjection(this.joinColumns);

        // With a join every column is qualified with its table name, and rightFirst decides which
        // table's columns come first.
        if(leftJoin) {
            if(rightFirst) {
                //Columns from the right table come first and then columns from the left table are added
                appendQualifiedColumns(query, joinTable, joinColumns);
                query.append(", ");
                appendQualifiedColumns(query, table, columns);
            } else {
                appendQualifiedColumns(query, table, columns);
                query.append(", ");
                appendQualifiedColumns(query, joinTable, joinColumns);
            }
        } else {
            appendColumns(query, columns);
        }

        query.append("FROM ").append(table);

        if(leftJoin) {
            query.append(" LEFT JOIN ").append(joinTable);
            // Joins on equality of the two named columns, e.g. "loans LEFT JOIN extras ON
            // loans._id=extras.loanId".
            query.append(" ON ").append(table).append(".").append(leftJoinColumn).append("=").append(joinTable).append(".").append(rightJoinColumn);
        }
        // Clauses are appended in the order SQL requires, and empty ones are skipped.
        appendIfNotEmpty(query, " WHERE ", getSelection());
        appendIfNotEmpty(query, " GROUP BY ", groupBy.toString());
        appendIfNotEmpty(query, " HAVING ", having);
        appendIfNotEmpty(query, " ORDER BY ", orderBy.toString());
        appendIfNotEmpty(query, " LIMIT ", limit);
        appendIfNotEmpty(query, " OFFSET ", offset);
        return query.toString();
    }

    /**
     * Terms are joined with commas in call order, e.g. addOrderBy("a") then addOrderBy("b DESC")
     * gives "a, b DESC".
     */
    public QueryUtils addOrderBy(String column) {
        if (orderBy.length() > 0) orderBy.append(", ");
        orderBy.append(column);
        return this;
    }
}
