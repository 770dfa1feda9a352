/*
 * Summary that LoanManager.calculateStats fills once per calculation. Which rows count as paid
 * depends on the day it ran, so the same schedule yields different Stats on different days.
 */
package com.zoom.loancalc;

/**
 * Totals of a schedule as of the day it was calculated: rows dated before that day count as paid.
 * A plain holder, so it survives a Gson round trip.
 */
public class Stats {

    /**
     * The amount after rounding to kopecks, not the float the loan was given.
     */
    double loanAmount;
    double paidPrincipal;
    double owing;
    double totalInterest;
    double paidInterest;
    double totalFee;
    double totalInsurance;
    double totalOverpay;
    /**
     * Sums the amounts of rows dated today or later, including repayment rows.
     */
    double debt;
    /**
     * Fees and insurance are counted once each from the loan's extras, whatever their dates.
     */
    double totalPaid;
    /**
     * Sums extraAmount over all rows, paid or not.
     */
    double totalExtras;
    /**
     * Both point into the schedule list itself; they are not copies.
     */
    Payment nextPayment;
    Payment initialPayment;

    public double getLoanAmount() {
        return this.loanAmount;
    }

    // Principal of the paid rows, repayments included
    public double getPaidPrincipal() {
        return this.paidPrincipal;
    }

    // The loan amount less the paid principal
    public double getOwing() {
        return this.owing;
    }

    // Interest of the whole schedule
    public double getTotalInterest() {
        return this.totalInterest;
    }

    public double getPaidInterest() {
        return this.paidInterest;
    }

    public double getTotalFee() {
        return this.totalFee;
    }

    public double getTotalInsurance() {
        return this.totalInsurance;
    }

    // Interest, fees and insurance
    public double getTotalOverpay() {
        return this.totalOverpay;
    }

    // The amounts of the rows not paid yet
    public double getDebt() {
        return this.debt;
    }

    // All rows plus fees and insurance
    public double getTotalPaid() {
        return this.totalPaid;
    }

    // Repayments of both kinds
    public double getTotalExtras() {
        return this.totalExtras;
    }

    // The first regular payment not paid yet, or null
    public Payment getNextPayment() {
        return this.nextPayment;
    }

    // The payment shown as current: the next one, or the last row once all are paid
    public Payment getInitialPayment() {
        return this.initialPayment;
    }
}
