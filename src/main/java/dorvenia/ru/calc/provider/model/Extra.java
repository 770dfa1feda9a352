/*
 * One row of the extras table, tied to its loan by loanId. It is read from a cursor, written back
 * as ContentValues and parcelled as JSON through BaseDbModel. ExtraType maps each kind to the int
 * stored in the type column, and fromInt is the only way back, so the cursor constructor and the
 * editor screen both need every stored value to have a constant.
 */
package dorvenia.ru.calc.provider.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;

import dorvenia.ru.calc.provider.LoancalcContract;

import java.util.Date;

/**
 * A row of the extras table: a rate change, an early payment, a fee or an insurance payment.
 */
public class Extra extends BaseDbModel {

    /**
     * The ints are the stored values, and the old database's, which MigrationUtil copies as they
     * are. The one-off types keep the calculation library's codes (see ExtraTypeUtils).
     */
    public enum ExtraType {
        PAYMENT_FOR_DECREASE_LOAN_AMOUNT(1),
        CHANGE_RATE(2),
        PAYMENT_FOR_DECREASE_TERM(3),
        INSURANCE(4),
        FEE(5),
        PAYMENT_FOR_DECREASE_LOAN_AMOUNT_MONTHLY(6),
        PAYMENT_FOR_DECREASE_TERM_MONTHLY(7);

        private final int value;

        ExtraType(int value) {
            this.value = value;
        }

        public int toInt() {
            return value;
        }

        /**
         * Linear search over the constants. A value with no constant, such as 0 or 8, throws
         * IllegalArgumentException, which also aborts reading the whole row in the cursor
         * constructor.
         */
        public static ExtraType fromInt(int value) {
            for (ExtraType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            throw new IllegalArgumentException("Unknown extra type " + value);
        }
    }

    /**
     * Free text from the editor; it can be empty.
     */
    private String documentNumber;
    private ExtraType type;
    private Date date;
    /**
     * A sum, or for CHANGE_RATE the new yearly rate in percent.
     */
    private float amount;
    /**
     * Row id of the owning loan. The extras uri is built from it, so it must be set before
     * persist.
     */
    private long loanId;

    public Extra() {
    }

    /**
     * Column names must match the extras table, or index throws. A null date column gives a null
     * date.
     */
    public Extra(Cursor cursor) {
        id = cursor.getLong(index(cursor, "_id"));
        documentNumber = cursor.getString(index(cursor, "document_number"));
        type = ExtraType.fromInt(cursor.getInt(index(cursor, "type")));
        date = parseDate(cursor.getString(index(cursor, "date")));
        amount = cursor.getFloat(index(cursor, "amount"));
        loanId = cursor.getLong(index(cursor, "loanId"));
    }

    @Override
    public ContentValues getValues() {
        ContentValues values = super.getValues();
        values.put("document_number", documentNumber);
        // type must be non-null here or toInt throws; the editor always sets it in save before
        // persisting.
        values.put("type", type.toInt());
        values.put("date", getDate(date));
        values.put("amount", amount);
        values.put("loanId", loanId);
        return values;
    }

    @Override
    protected Uri getUri() {
        // The only extras uri the provider inserts on; it ignores the extra id there.
        return LoancalcContract.Extras.getExtraUri(loanId, id);
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public ExtraType getType() {
        return type;
    }

    public void setType(ExtraType type) {
        this.type = type;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public long getLoanId() {
        return loanId;
    }

    public void setLoanId(long loanId) {
        this.loanId = loanId;
    }

    public static final Creator<Extra> CREATOR = new Creator<Extra>() {
        public Extra createFromParcel(Parcel source) {
            return fromParcel(source, Extra.class);
        }

        public Extra[] newArray(int size) {
            return new Extra[size];
        }
    };
}
