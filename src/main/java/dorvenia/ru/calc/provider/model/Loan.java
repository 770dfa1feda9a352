/*
 * One loan's parameters as stored in the Loans table: amount, rate, term, repayment type, dates
 * and calculation flags. A loan comes either from the no-arg constructor, which gives the form's
 * starting values, or from a cursor row. getValues writes every field back, turning dates into day
 * text and booleans into 1 or 0. validate checks the inputs a calculation needs, and persist from
 * BaseDbModel inserts or updates the row. MainActivity.calculate persists it before calculating
 * and again afterwards to store the monthly payment.
 */
package dorvenia.ru.calc.provider.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;

import dorvenia.ru.calc.provider.LoancalcContract;
import dorvenia.ru.calc.util.DateUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * A row of the Loans table. Field names follow the columns, so the exported JSON keys do too.
 */
public class Loan extends BaseDbModel {

    /**
     * The ordinal is the stored value, so reordering or inserting constants changes what existing
     * rows mean.
     */
    public enum LoanType {
        ANNUITY, GRADE;

        /**
         * The stored and calculator value: ANNUITY 0, GRADE 1.
         */
        public int toInt() {
            return ordinal();
        }

        public static LoanType fromInt(int value) {
            // Indexes values() directly: 0 gives ANNUITY, 1 gives GRADE, and any other value
            // throws ArrayIndexOutOfBoundsException, so the row cannot be loaded.
            return values()[value];
        }
    }

    /**
     * Only the day is stored, so the time of day from new Date() is lost on the round trip through
     * the table.
     */
    private Date creationDate;
    private String title;
    private float amount;
    private float rate;
    private int term;
    private LoanType type;
    private Date firstPaymentDate;
    private Date dateOfIssue;
    /**
     * Filled from the calculation result by MainActivity.calculate. It is not an input, and
     * validate does not check it.
     */
    private float monthlyPayment;
    private boolean considerDaysOff;
    private boolean payOnLastDayOfMonth;
    private boolean applyExtrasImmediately;
    private boolean interestOnlyAfterPrincipalPaidByExtra;
    private boolean ignorePassedPeriodsAfterRateChange;
    private boolean extraDayInMonth;

    /**
     * The loan the calculation form resets to: empty, annuity, first payment today and the
     * column defaults for the flags.
     */
    public Loan() {
        // The first payment date takes today's day from a calendar passed through
        // DateUtils.clearTime, while creationDate keeps the current instant.
        Calendar today = Calendar.getInstance();
        DateUtils.clearTime(today);
        creationDate = new Date();
        title = "";
        type = LoanType.ANNUITY;
        firstPaymentDate = today.getTime();
        // The only flag that starts true; the others keep Java's default of false.
        interestOnlyAfterPrincipalPaidByExtra = true;
    }

    public Loan(Cursor cursor) {
        id = cursor.getLong(index(cursor, "_id"));
        creationDate = parseDate(cursor.getString(index(cursor, "creation_date")));
        title = cursor.getString(index(cursor, "title"));
        amount = cursor.getFloat(index(cursor, "amount"));
        rate = cursor.getFloat(index(cursor, "rate"));
        term = cursor.getInt(index(cursor, "term"));
        type = LoanType.fromInt(cursor.getInt(index(cursor, "type")));
        firstPaymentDate = parseDate(cursor.getString(index(cursor, "first_payment_date")));
        dateOfIssue = parseDate(cursor.getString(index(cursor, "date_of_issue")));
        monthlyPayment = cursor.getFloat(index(cursor, "monthly_payment"));
        // Flags are stored as integers. Any nonzero value reads as true, matching the 1 or 0 that
        // getValues writes.
        considerDaysOff = cursor.getInt(index(cursor, "consider_days_off")) != 0;
        payOnLastDayOfMonth = cursor.getInt(index(cursor, "pay_on_last_day_of_month")) != 0;
        applyExtrasImmediately = cursor.getInt(index(cursor, "apply_extras_immediately")) != 0;
        interestOnlyAfterPrincipalPaidByExtra =
                cursor.getInt(index(cursor, "interest_only_after_principal_paid_by_extra")) != 0;
        ignorePassedPeriodsAfterRateChange =
                cursor.getInt(index(cursor, "ignore_passed_periods_after_rate_change")) != 0;
        extraDayInMonth = cursor.getInt(index(cursor, "extra_day_in_month")) != 0;
    }

    @Override
    public ContentValues getValues() {
        ContentValues values = super.getValues();
        values.put("creation_date", getDate(creationDate));
        values.put("title", title);
        values.put("amount", amount);
        values.put("rate", rate);
        values.put("term", term);
        // Non-null after either constructor, as toInt needs.
        values.put("type", type.toInt());
        values.put("first_payment_date", getDate(firstPaymentDate));
        values.put("date_of_issue", getDate(dateOfIssue));
        values.put("monthly_payment", monthlyPayment);
        values.put("consider_days_off", considerDaysOff ? 1 : 0);
        values.put("pay_on_last_day_of_month", payOnLastDayOfMonth ? 1 : 0);
        values.put("apply_extras_immediately", applyExtrasImmediately ? 1 : 0);
        values.put("interest_only_after_principal_paid_by_extra", interestOnlyAfterPrincipalPaidByExtra ? 1 : 0);
        values.put("ignore_passed_periods_after_rate_change", ignorePassedPeriodsAfterRateChange ? 1 : 0);
        values.put("extra_day_in_month", extraDayInMonth ? 1 : 0);
        return values;
    }

    @Override
    protected Uri getUri() {
        // The provider inserts on loans/<id> too and ignores the id there.
        return LoancalcContract.Loans.getLoanUri(id);
    }

    /**
     * Amount and rate above 0, term 1 to 500, a first payment date and an issue date not after it.
     */
    public boolean validate() {
        // Example: amount 100000 and rate 12 with term 0 fail on the term. Term 360 with an issue
        // date one day after the first payment fails on the date check. An absent issue date
        // passes, and so does one on the same day as the first payment.
        return amount > 0 && rate > 0 && term >= 1 && term <= 500 && firstPaymentDate != null
                && (dateOfIssue == null || !dateOfIssue.after(firstPaymentDate));
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public int getTerm() {
        return term;
    }

    public void setTerm(int term) {
        this.term = term;
    }

    public LoanType getType() {
        return type;
    }

    public void setType(LoanType type) {
        this.type = type;
    }

    public Date getFirstPaymentDate() {
        return firstPaymentDate;
    }

    public void setFirstPaymentDate(Date firstPaymentDate) {
        this.firstPaymentDate = firstPaymentDate;
    }

    public Date getDateOfIssue() {
        return dateOfIssue;
    }

    public void setDateOfIssue(Date dateOfIssue) {
        this.dateOfIssue = dateOfIssue;
    }

    public float getMonthlyPayment() {
        return monthlyPayment;
    }

    public void setMonthlyPayment(float monthlyPayment) {
        this.monthlyPayment = monthlyPayment;
    }

    public boolean isConsiderDaysOff() {
        return considerDaysOff;
    }

    public void setConsiderDaysOff(boolean considerDaysOff) {
        this.considerDaysOff = considerDaysOff;
    }

    public boolean isPayOnLastDayOfMonth() {
        return payOnLastDayOfMonth;
    }

    public void setPayOnLastDayOfMonth(boolean payOnLastDayOfMonth) {
        this.payOnLastDayOfMonth = payOnLastDayOfMonth;
    }

    public boolean isApplyExtrasImmediately() {
        return applyExtrasImmediately;
    }

    public void setApplyExtrasImmediately(boolean applyExtrasImmediately) {
        this.applyExtrasImmediately = applyExtrasImmediately;
    }

    /**
     * The interest_only_after_principal_paid_by_extra column.
     */
    public boolean isCalculateExtrasByBalanceLikeSberbank() {
        return interestOnlyAfterPrincipalPaidByExtra;
    }

    /**
     * Sets interestOnlyAfterPrincipalPaidByExtra. Gson writes that field, so the exported key is
     * the field's name, not this method's.
     */
    public void setCalculateExtrasByBalanceLikeSberbank(boolean value) {
        this.interestOnlyAfterPrincipalPaidByExtra = value;
    }

    public boolean isIgnorePassedPeriodsAfterRateChange() {
        return ignorePassedPeriodsAfterRateChange;
    }

    public void setIgnorePassedPeriodsAfterRateChange(boolean ignorePassedPeriodsAfterRateChange) {
        this.ignorePassedPeriodsAfterRateChange = ignorePassedPeriodsAfterRateChange;
    }

    public boolean isExtraDayInMonth() {
        return extraDayInMonth;
    }

    public void setExtraDayInMonth(boolean extraDayInMonth) {
        this.extraDayInMonth = extraDayInMonth;
    }

    public static final Creator<Loan> CREATOR = new Creator<Loan>() {
        public Loan createFromParcel(Parcel source) {
            return fromParcel(source, Loan.class);
        }

        public Loan[] newArray(int size) {
            return new Loan[size];
        }
    };
}
