/*
 * Serves loans, extras and offers from LoancalcDatabase through the ContentProvider interface.
 * query, update and delete match the URI to a LoancalcContract code, and buildQuery adds that
 * code's table and id filters on top of the caller's selection. insert switches on the code
 * itself. Writes notify observers of the affected URI, and applyBatch runs a list of operations
 * inside one transaction.
 */
package dorvenia.ru.calc.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import dorvenia.ru.calc.provider.tables.OffersTable;
import dorvenia.ru.calc.util.QueryUtils;

import java.util.ArrayList;
import java.util.List;

public class LoancalcProvider extends ContentProvider {

    private LoancalcDatabase database;

    /**
     * Sets the table and filters on queryUtils for the matched code and returns the resulting
     * builder. Any unlisted code, including UriMatcher.NO_MATCH (-1), throws
     * UnsupportedOperationException.
     */
    public QueryUtils buildQuery(Uri uri, QueryUtils queryUtils, int type) {
        QueryUtils query;
        List<String> pathSegments = uri.getPathSegments();
        switch (type) {
            case 100:
                query = queryUtils.setTable("Loans");
                break;
            case 101:
                // For loans/42 the last segment is "42", which becomes the filter _id = 42.
                String loanId = uri.getLastPathSegment();
                query = queryUtils
                        .setTable("Loans")
                        .whereEquals("_id", loanId);
                break;
            case 200:
                query = queryUtils.setTable("extras");
                break;
            case 201:
                // Segment 0 is "loans", so segment 1 is the loan id in loans/{id}/extras URIs.
                loanId = pathSegments.get(1);
                query = queryUtils
                        .setTable("extras")
                        .whereEquals("loanId", loanId);
                break;
            case 202:
                loanId = pathSegments.get(1);
                String extraId = uri.getLastPathSegment();
                query = queryUtils
                        .setTable("extras")
                        .whereEquals("loanId", loanId)
                        .whereEquals("_id", extraId);
                break;
            case 102:
                String ids = pathSegments.get(1);
                // only numeric ids may reach the IN clause
                StringBuilder safeIds = new StringBuilder();
                // Each piece is trimmed and parsed as a long, so "3, 7" becomes "3,7". A
                // non-numeric or empty piece throws NumberFormatException before any SQL is built.
                for (String id : ids.split(",")) {
                    if (safeIds.length() > 0) {
                        safeIds.append(',');
                    }
                    safeIds.append(Long.parseLong(id.trim()));
                }
                query = queryUtils
                        .setTable("Loans")
                        .andWhere("_id IN (" + safeIds + ")");

                break;
            case 300:
                query = queryUtils.setTable(OffersTable.tableName);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        return query;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> batchOperation) throws OperationApplicationException {
        // SQLiteOpenHelper returns the same connection the per-operation calls use, so every
        // operation's writes join this transaction. If any apply throws, setTransactionSuccessful
        // is skipped and endTransaction rolls all of them back.
        SQLiteDatabase database = this.database.getWritableDatabase();
        database.beginTransaction();
        try {
            int size = batchOperation.size();
            ContentProviderResult[] results = new ContentProviderResult[size];
            for (int i = 0; i < size; i++) {
                // Passing the partly filled results lets later operations refer back to ids
                // produced by earlier ones.
                results[i] = batchOperation.get(i).apply(this, results, i);
            }
            database.setTransactionSuccessful();
            return results;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionValues) {
        SQLiteDatabase database = this.database.getWritableDatabase();

        int matchResult = LoancalcContract.getUriMatcher().match(uri);
        QueryUtils query = new QueryUtils(selection, selectionValues);
        query = buildQuery(uri, query, matchResult);
        int deletedRowCount = query.delete(database);
        // Deleting one loan's extras also notifies the general extras URI. The false argument asks
        // for no network sync.
        if (matchResult == 201) {
            getContext().getContentResolver().notifyChange(LoancalcContract.Extras.CONTENT_URI, null, false);
        }
        getContext().getContentResolver().notifyChange(uri, null, false);
        return deletedRowCount;
    }

    @Override
    public String getType(Uri uri) {
        String type;
        // Dir types mark multi-row URIs and item types single-row ones. Code 201 lists one loan's
        // extras, so it shares the extras dir type.
        switch (LoancalcContract.getUriMatcher().match(uri)) {
            case 100:
                type = "vnd.android.cursor.dir/vnd.loancalc.loans";
                break;
            case 101:
                type = "vnd.android.cursor.item/vnd.loancalc.loans";
                break;
            case 200:
            case 201:
                type = "vnd.android.cursor.dir/vnd.loancalc.extras";
                break;
            case 202:
                type = "vnd.android.cursor.item/vnd.loancalc.extras";
                break;
            case 300: {
                type = "vnd.android.cursor.dir/vnd.loancalc.offers";
                break;
            }
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri resultUri;
        SQLiteDatabase database = this.database.getWritableDatabase();
        switch (LoancalcContract.getUriMatcher().match(uri)) {
            case 100:
            // Both loans and loans/{id} insert a new row. Any id in the URI is ignored, and the
            // returned URI carries the autoincremented id.
            case 101:
                long insertedLoanId = database.insertOrThrow("Loans", null, values);
                resultUri = LoancalcContract.Loans.getLoanUri(insertedLoanId);
                getContext().getContentResolver().notifyChange(resultUri, null);
                break;
            case 202:
                // Extras are inserted only through a loans/#/extras/# URI. values must hold
                // loanId, because getAsLong returns null when it is absent and unboxing that null
                // throws.
                long insertedExtraId = database.insertOrThrow("extras", null, values);
                resultUri = LoancalcContract.Extras.getExtraUri(values.getAsLong("loanId"), insertedExtraId);
                getContext().getContentResolver().notifyChange(resultUri, null);
                break;
            case 300:
                long insertedOfferId = database.insertOrThrow(OffersTable.tableName, null, values);
                resultUri = LoancalcContract.Offers.getOfferUri(insertedOfferId);
                getContext().getContentResolver().notifyChange(resultUri, null);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        return resultUri;
    }

    @Override
    public boolean onCreate() {
        // Keeps the application context. The database file itself is opened on the first
        // get*Database call.
        database = new LoancalcDatabase(getContext().getApplicationContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionValues, String sortOrder) {
        SQLiteDatabase database = this.database.getReadableDatabase();

        Cursor cursor;
        int uriMatcherMatch = LoancalcContract.getUriMatcher().match(uri);
        QueryUtils query = new QueryUtils(selection, selectionValues)
                .addOrderBy(sortOrder);
        query = buildQuery(uri, query, uriMatcherMatch);
        cursor = query.setColumns(projection)
                .query(database);

        // Cursors register for descendants, so a notifyChange on this URI or any child, such as a
        // loans/5 insert for a loans query, refreshes this cursor.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionValues) {
        SQLiteDatabase database = this.database.getWritableDatabase();
        int uriMatcherMatch = LoancalcContract.getUriMatcher().match(uri);
        QueryUtils query = new QueryUtils(selection, selectionValues);
        query = buildQuery(uri, query, uriMatcherMatch);
        int updatedRowCount = query.update(database, values);

        // Only the given URI is notified. Unlike delete, an update through loans/#/extras does not
        // notify the general extras URI.
        getContext().getContentResolver().notifyChange(uri, null, false);
        return updatedRowCount;
    }
}
