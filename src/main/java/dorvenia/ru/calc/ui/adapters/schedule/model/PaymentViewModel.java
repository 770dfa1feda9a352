/*
 * Holds one schedule row: its kind, label, date, amounts and styling flags. These are copied from
 * a Payment when the row is built, so holders and the detail screen read plain values. Parcelable
 * lets a row travel to another screen. writeToParcel and the Parcel constructor must keep the same
 * field order, and the date and type become a long and an int code on the way out and back.
 */
package dorvenia.ru.calc.ui.adapters.schedule.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zoom.loancalc.Payment;

import java.util.Date;

public class PaymentViewModel
        implements Parcelable {

    /**
     * Goes through the parcel as its code and is restored by fromCode.
     */
    private ViewType type;
    /**
     * id is written to and read from the parcel, but no getter exposes it.
     */
    private long id;
    private String label;
    private Date date;
    private double amount;
    private double principal;
    private double extraAmount;
    private double rateChange;
    private boolean striped;
    private double debtLeft;
    private double accruedInterest;
    private boolean highlighted;
    private boolean yearStart;

    /**
     * These codes are what the adapters return as view types.
     */
    public enum ViewType {
        PAYMENT(0),
        EXTRA(1),
        CHANGE_RATE(2);

        private int code;

        ViewType(int code) {
            this.code = code;
        }

        public static ViewType fromCode(int type) {
            for (ViewType v : values()) {
                if (v.code == type) {
                    return v;
                }
            }
            // Thrown without a message for any code outside the three above, for example a parcel
            // carrying a type code that is no longer defined.
            throw new IllegalArgumentException();
        }

        public int getCode() {
            return this.code;
        }
    }

    public PaymentViewModel(ViewType type, long id, String label,
                            Payment payment, boolean striped, boolean highlighted, boolean yearStart) {
        this.type = type;
        this.id = id;
        this.striped = striped;
        this.label = label;
        this.date = payment.getDate();
        this.amount = payment.getAmount();
        this.principal = payment.getPrincipal();
        this.extraAmount = payment.getExtraAmount();
        this.rateChange = payment.getRateChange();
        this.accruedInterest = payment.getAccruedInterest();
        this.debtLeft = payment.getDebtLeft();
        this.highlighted = highlighted;
        this.yearStart = yearStart;
    }

    public String getLabel() {
        return this.label;
    }

    public Date getDate() {
        return this.date;
    }

    public double getAmount() {
        return this.amount;
    }

    public double getPrincipal() {
        return this.principal;
    }

    public double getExtraAmount() {
        return this.extraAmount;
    }

    public double getRateChange() {
        return this.rateChange;
    }

    public boolean isStriped() {
        return this.striped;
    }

    public double getDebtLeft() {
        return this.debtLeft;
    }

    public double getAccruedInterest() {
        return this.accruedInterest;
    }

    public boolean isHighlighted() {
        return this.highlighted;
    }

    public boolean isYearStart() {
        return this.yearStart;
    }

    public ViewType getType() {
        return this.type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeByte((byte) (this.striped ? 1 : 0));
        dest.writeByte((byte) (this.highlighted ? 1 : 0));
        dest.writeByte((byte) (this.yearStart ? 1 : 0));
        dest.writeString(this.label);
        dest.writeDouble(this.amount);
        dest.writeDouble(this.principal);
        dest.writeDouble(this.extraAmount);
        dest.writeDouble(this.rateChange);
        dest.writeDouble(this.accruedInterest);
        dest.writeDouble(this.debtLeft);
        // A null date is written as 0.
        dest.writeLong((this.date != null) ? this.date.getTime() : 0);
        // type must be non-null here, or this call fails.
        dest.writeInt(this.type.getCode());
    }

    /**
     * Reads in exactly the order writeToParcel writes. Reordering either side shifts every later
     * value.
     */
    public PaymentViewModel(Parcel in) {
        this.id = in.readLong();
        this.striped = in.readByte() != 0;
        this.highlighted = in.readByte() != 0;
        this.yearStart = in.readByte() != 0;
        this.label = in.readString();
        this.amount = in.readDouble();
        this.principal = in.readDouble();
        this.extraAmount = in.readDouble();
        this.rateChange = in.readDouble();
        this.accruedInterest = in.readDouble();
        this.debtLeft = in.readDouble();
        long date = in.readLong();
        // 0 stands for null, so a Date at exactly epoch millisecond 0 also reads back as null.
        this.date = (date != 0) ? new Date(date) : null;
        this.type = ViewType.fromCode(in.readInt());
    }

    /**
     * The Android framework uses this to rebuild rows from a parcel; Parcelable requires the name
     * CREATOR.
     */
    public static final Creator CREATOR = new Creator() {
        public PaymentViewModel createFromParcel(Parcel source) {
            return new PaymentViewModel(source);
        }

        public PaymentViewModel[] newArray(int size) {
            return new PaymentViewModel[size];
        }
    };
}
