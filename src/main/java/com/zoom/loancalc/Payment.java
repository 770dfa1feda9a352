/*
 * Plain schedule row that LoanManager fills through package-private fields and the app reads
 * through getters; Stats holds references to these same rows.
 */
package com.zoom.loancalc;

import java.util.Date;

/**
 * One schedule row: a regular payment, a repayment (extraAmount > 0) or a rate change
 * (rateChange > 0, nothing paid). A plain holder, so it survives a Gson round trip.
 */
public class Payment {

    int number;
    Date date;
    double amount;
    /**
     * On a repayment row, equal to extraAmount; on a regular row, the part of the payment that
     * lowers the debt.
     */
    double principal;
    /**
     * On a repayment row, the interest paid with it when extras apply immediately, else 0.
     */
    double accruedInterest;
    double extraAmount;
    double rateChange;
    double debtLeft;
    // The regular payment in force: a regular row's own amount, else the last regular row's
    double rate;
    /**
     * LoanManager.add sets it equal to number.
     */
    int term;

    // 0-based position in the schedule
    public int getNumber() {
        return this.number;
    }

    public Date getDate() {
        return this.date;
    }

    // All paid on this row
    public double getAmount() {
        return this.amount;
    }

    public double getPrincipal() {
        return this.principal;
    }

    // The interest paid on this row
    public double getAccruedInterest() {
        return this.accruedInterest;
    }

    public double getExtraAmount() {
        return this.extraAmount;
    }

    // The new yearly rate on a rate-change row, else 0
    public double getRateChange() {
        return this.rateChange;
    }

    // Principal owed after this row
    public double getDebtLeft() {
        return this.debtLeft;
    }

    // Money, not percent
    public double getRate() {
        return this.rate;
    }

    // The number of rows before this one
    public int getTerm() {
        return this.term;
    }
}
