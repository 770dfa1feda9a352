/*
 * Holds one loan calculation's id, title, issue date, rate, term, payment list and stats, and
 * passes it between Android components as a Parcelable. Instead of writing fields one by one,
 * writeToParcel stores the whole object as a single JSON string built by GsonFactory. CREATOR
 * reads that string back with a fresh Gson from the same factory, so both sides rely on the same
 * Gson settings.
 */
package dorvenia.ru.calc.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import dorvenia.ru.calc.util.GsonFactory;

import com.google.gson.Gson;
import com.zoom.loancalc.Payment;
import com.zoom.loancalc.Stats;

import java.util.Date;
import java.util.List;

public class LoanCalculation implements Parcelable {

    private long id;
    private Date issueDate;
    private String title;
    private List<Payment> payments;
    private Stats stats;
    private double rate;
    private int term;

    public String getTitle() {
        return this.title;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setTerm(int term) {
        this.term = term;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setStats(Stats stats) {
        this.stats = stats;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIssueDate(Date issueDate) {
        this.issueDate = issueDate;
    }

    public void setPayments(List<Payment> payments) {
        this.payments = payments;
    }

    public Date getIssueDate() {
        return this.issueDate;
    }

    public List<Payment> getPayments() {
        return this.payments;
    }

    public Stats getStats() {
        return this.stats;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public double getRate() {
        return this.rate;
    }

    public int getTerm() {
        return this.term;
    }

    /**
     * True while stats is null, for example after deserializing JSON that had no stats entry and
     * before setStats is given a value.
     */
    public boolean hasNoStats() {
        return this.stats == null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Exactly one string is written and createFromParcel reads exactly one, so any extra write
        // here needs a matching read there.
        dest.writeString(GsonFactory.createGson().toJson(this));
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public LoanCalculation createFromParcel(Parcel source) {
            String parcelData = source.readString();
            Gson gson = GsonFactory.createGson();
            // Gson fills the fields from the JSON, so fields missing from it keep their Java
            // defaults: null for objects, 0 for rate, term and id.
            return gson.fromJson(parcelData, LoanCalculation.class);
        }

        public LoanCalculation[] newArray(int size) {
            return new LoanCalculation[size];
        }
    };
}
