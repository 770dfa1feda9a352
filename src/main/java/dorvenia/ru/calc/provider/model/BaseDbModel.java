/*
 * Shared base of the provider row models: it keeps the row id, turns dates into the day-only text
 * stored in date columns and back, and saves a row through the content resolver. Subclasses supply
 * getUri and extend getValues with their own columns, calling super so _id is included once it is
 * known. persist chooses insert or update by whether id is still 0. Parcels carry the whole object
 * as one Gson JSON string, which subclass CREATORs turn back into objects with fromParcel.
 */
package dorvenia.ru.calc.provider.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import dorvenia.ru.calc.util.GsonFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Base of the rows persisted through LoancalcProvider. Parcels carry the Gson JSON form, as
 * LoanCalculation does.
 */
public abstract class BaseDbModel implements Parcelable {

    /**
     * Zero-padded year, month and day give ten characters, so string order matches date order. A
     * new SimpleDateFormat is built on each call, so no formatter is shared between threads.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * 0 means the row has not been inserted yet; getValues and persist both test for it.
     */
    protected long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Text form of the TEXT date columns; it sorts in date order. Null gives null.
     */
    public static String getDate(Date date) {
        return date == null ? null : new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
    }

    /**
     * Parses getDate's text back; null, empty or unparsable text gives null.
     */
    public static Date parseDate(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException for a missing column, so a projection
     * without a needed column fails while the row is built instead of reading a wrong index.
     */
    protected static int index(Cursor cursor, String column) {
        return cursor.getColumnIndexOrThrow(column);
    }

    /**
     * The table's columns; _id only once the row has an id.
     */
    public ContentValues getValues() {
        ContentValues values = new ContentValues();
        if (id != 0) {
            values.put("_id", id);
        }
        return values;
    }

    /**
     * The provider uri this row is inserted and updated through.
     */
    protected abstract Uri getUri();

    /**
     * Inserts the row when id is 0 and takes the new id from the returned uri, else updates it.
     */
    public void persist(Context context) {
        if (id == 0) {
            Uri uri = context.getContentResolver().insert(getUri(), getValues());
            // The insert returns the new row's uri, whose last segment is its id: a uri ending in
            // /5 gives 5. Storing it makes the next persist an update.
            id = Long.parseLong(uri.getLastPathSegment());
        } else {
            context.getContentResolver().update(getUri(), getValues(), null, null);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(GsonFactory.createGson().toJson(this));
    }

    protected static <T> T fromParcel(Parcel source, Class<T> type) {
        // Reads back the single string writeToParcel wrote; Gson fills the fields by name from it.
        return GsonFactory.createGson().fromJson(source.readString(), type);
    }
}
