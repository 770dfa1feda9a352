/*
 * Turns a saved loan's payment schedule into plain text and offers it to other apps. The
 * calculation comes from CalculationCache, and one text line is appended per payment. The result
 * goes out as an ACTION_SEND intent through a chooser titled with the loan's title.
 */
package dorvenia.ru.calc.util;

import android.app.Activity;
import android.content.Intent;

import dorvenia.ru.calc.data.CalculationCache;
import dorvenia.ru.calc.data.LoanNotFoundException;
import dorvenia.ru.calc.data.model.LoanCalculation;
import dorvenia.ru.calc.provider.model.Loan;

import com.zoom.loancalc.InfiniteLoanException;
import com.zoom.loancalc.Payment;

public class ShareScheduleUtil {

    /**
     * Sends the loan's schedule as plain text through a chooser, a line a payment: date, amount,
     * principal, interest and debt left.
     */
    public static void share(Activity activity, Loan loan) throws LoanNotFoundException, InfiniteLoanException {
        // A LoanNotFoundException or InfiniteLoanException from the cache reaches the caller
        // before any text is built or any activity is started.
        LoanCalculation calculation = CalculationCache.getOrCalculate(activity, loan.getId());
        StringBuilder text = new StringBuilder();
        for (Payment payment : calculation.getPayments()) {
            // Fields are joined by "; " and every line ends in a newline, the last one included.
            text.append(FormatUtils.formatDate(payment.getDate())).append("; ")
                    .append(FormatUtils.formatCurrency(payment.getAmount())).append("; ")
                    .append(FormatUtils.formatCurrency(payment.getPrincipal())).append("; ")
                    .append(FormatUtils.formatCurrency(payment.getAccruedInterest())).append("; ")
                    .append(FormatUtils.formatCurrency(payment.getDebtLeft())).append('\n');
        }
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, loan.getTitle())
                .putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.startActivity(Intent.createChooser(intent, loan.getTitle()));
    }
}
