/*
 * Wraps the ContentValues of one Offers table row and reads each field on demand by column name.
 * An offer is built from server values or from a cursor row. It is parcelled as those
 * ContentValues themselves, so nothing is converted on the way. The numeric getters convert stored
 * values as they are read, since the cursor constructor copies every column as text.
 */
package dorvenia.ru.calc.provider.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A loan offer from the offers server, kept as the values of its Offers table row.
 */
public class Offer implements Parcelable {

    /**
     * The Offers table's columns besides _id; the server's JSON uses the same keys.
     */
    public static final String[] COLUMNS = {"name", "org_name", "term", "rate_type", "rate",
            "logo_color", "logo_image", "link", "amount_limit", "requirements",
            "extra_payment_rules", "docs"};

    /**
     * Holds the passed map itself, not a copy, so later changes to the caller's values show in the
     * offer.
     */
    private final ContentValues values;

    public Offer(ContentValues values) {
        this.values = values;
    }

    public Offer(Cursor cursor) {
        values = new ContentValues();
        for (String column : COLUMNS) {
            // Copies each column's text under the same key. term, rate and amount_limit therefore
            // become strings that getAsInteger and getAsDouble parse when read, e.g. text 12.5
            // gives 12.5.
            DatabaseUtils.cursorStringToContentValues(cursor, column, values);
        }
    }

    /**
     * The row to insert. The rate is its default value as plain number text.
     */
    public ContentValues getValues() {
        return values;
    }

    public String getName() {
        return values.getAsString("name");
    }

    public String getOrgName() {
        return values.getAsString("org_name");
    }

    public int getTerm() {
        return values.getAsInteger("term");
    }

    public String getRateType() {
        return values.getAsString("rate_type");
    }

    public Rate getRate() {
        // getAsDouble gives null when the value is absent or not numeric, and Rate keeps that
        // null.
        return new Rate(values.getAsDouble("rate"));
    }

    public String getLogoColor() {
        return values.getAsString("logo_color");
    }

    public String getLogoImage() {
        return values.getAsString("logo_image");
    }

    public String getLink() {
        return values.getAsString("link");
    }

    /**
     * The amount_limit column.
     */
    public double getLimit() {
        return values.getAsDouble("amount_limit");
    }

    public String getRequirements() {
        return values.getAsString("requirements");
    }

    public String getExtraPaymentRules() {
        return values.getAsString("extra_payment_rules");
    }

    public String getDocs() {
        return values.getAsString("docs");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the ContentValues go into the parcel; the CREATOR reads them back with
        // ContentValues.CREATOR, so the two sides must stay in step.
        values.writeToParcel(dest, flags);
    }

    public static final Creator<Offer> CREATOR = new Creator<Offer>() {
        public Offer createFromParcel(Parcel source) {
            return new Offer(ContentValues.CREATOR.createFromParcel(source));
        }

        public Offer[] newArray(int size) {
            return new Offer[size];
        }
    };

    /**
     * Holds one boxed rate, which may be null.
     */
    public static class Rate {
        private final Double defaultValue;

        public Rate(Double defaultValue) {
            this.defaultValue = defaultValue;
        }

        /**
         * The yearly rate in percent.
         */
        public Double getDefaultValue() {
            return defaultValue;
        }
    }
}
