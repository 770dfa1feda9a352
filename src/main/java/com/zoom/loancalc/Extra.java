/*
 * Holds one dated loan event with a changeable amount and a fixed type and date. LoanManager walks
 * a sorted set of these, so compareTo decides both their order and which two events a set treats
 * as the same one.
 */
package com.zoom.loancalc;

import java.util.Date;

/**
 * A dated event of a loan. Types: 1 repayment that lowers the payment, 2 rate change (amount is
 * the new yearly rate in percent), 3 repayment that shortens the term, 4 insurance, 5 fee.
 */
public class Extra implements Comparable<Extra> {

    private double amount;
    private int type;
    private Date date;

    public Extra(double amount, int type, Date date) {
        this.amount = amount;
        this.type = type;
        this.date = date;
    }

    public double getAmount() {
        return this.amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getType() {
        return this.type;
    }

    public Date getDate() {
        return this.date;
    }

    // By date, then type, so extras of different types on one date are all kept in a sorted set
    @Override
    public int compareTo(Extra other) {
        // A null date on either side throws here, so every Extra put into a sorted set needs a
        // date.
        int byDate = this.date.compareTo(other.date);
        return byDate != 0 ? byDate : Integer.compare(this.type, other.type);
    }
}
