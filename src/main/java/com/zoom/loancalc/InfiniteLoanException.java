/*
 * Checked exception that LoanManager.calculate throws to stop a schedule that would never end; it
 * carries only a message.
 */
package com.zoom.loancalc;

/**
 * The loan as given never gets paid off: a regular payment does not exceed its period's interest,
 * or the schedule grows past its row limit.
 */
public class InfiniteLoanException extends Exception {

    public InfiniteLoanException(String message) {
        super(message);
    }
}
