/*
 * Turns a loan calculation's payment list into one row model per payment. A single pass decides
 * each row's kind, label, stripe, highlight and year-start flag. The term is stored as totalCount
 * for the adapter to read after generate. Rate-change and extra rows are labeled "+". Regular rows
 * are numbered with those extras subtracted, so the labels count regular payments.
 */
package dorvenia.ru.calc.ui.adapters.schedule.model;

import dorvenia.ru.calc.data.model.LoanCalculation;
import dorvenia.ru.calc.provider.model.Loan;

import com.zoom.loancalc.Payment;

import java.util.ArrayList;
import java.util.List;

public class ViewModelsGenerator {

    /**
     * Stays 0 until generate runs.
     */
    private int totalCount;

    public int getTotalCount() {
        return this.totalCount;
    }

    public int getViewTypeCode(PaymentViewModel payment) {
        return payment.getType().getCode();
    }

    protected PaymentViewModel addModel(ArrayList<PaymentViewModel> list,
                                        PaymentViewModel.ViewType type, int id,
                                        String labelString, Payment payment,
                                        boolean striped, boolean highlighted,
                                        boolean yearStart) {
        PaymentViewModel paymentViewModel = new PaymentViewModel(type, id,
                labelString, payment, striped, highlighted, yearStart);
        list.add(paymentViewModel);
        return paymentViewModel;
    }

    public List<PaymentViewModel> generate(Loan loan, LoanCalculation result) {
        boolean striped = false;
        int paymentNumber = 0;
        int extrasCount = 0;
        int totalCount = result.getTerm();
        ArrayList<PaymentViewModel> list = new ArrayList<>();
        // prevYear starts at 0 and Date.getYear returns the year minus 1900, so the first row is
        // marked as a year start unless its year is 1900.
        int currentYear, prevYear = 0;
        this.totalCount = totalCount;
        for (Payment payment : result.getPayments()) {
            paymentNumber++;
            // Flips before use: the first row is striped, the second is not, and so on. Extra rows
            // take part in the alternation.
            striped = !striped;
            // Each payment's date must be non-null, or this line throws.
            currentYear = payment.getDate().getYear();
            // Only the payment whose number equals the term is highlighted.
            boolean highlighted = payment.getNumber() == totalCount;
            if (this.hasExtraOrRateChange(payment)) {
                // Rows labeled "+" may shift the numbering of the regular payments
                PaymentViewModel.ViewType extraType = null;
                // A payment that is both a rate change and an extra becomes CHANGE_RATE.
                if (this.isRateChange(payment)) {
                    extraType = PaymentViewModel.ViewType.CHANGE_RATE;
                    extrasCount++;
                } else {
                    extraType = PaymentViewModel.ViewType.EXTRA;
                    // Take rows regular, regular, extra, regular. The last is labeled "3" when the
                    // extra counts, or "4" when extras apply immediately.
                    if (!loan.isApplyExtrasImmediately()) {
                        extrasCount++;
                    }
                }
                // id is paymentNumber, the 1-based position among all payments.
                this.addModel(list, extraType, paymentNumber, "+", payment, striped,
                        highlighted, currentYear != prevYear);
            } else {
                this.addModel(
                        list, PaymentViewModel.ViewType.PAYMENT, paymentNumber,
                        String.valueOf(paymentNumber - extrasCount), payment, striped,
                        highlighted, currentYear != prevYear);
            }
            prevYear = currentYear;
        }
        return list;
    }

    protected boolean hasExtraOrRateChange(Payment payment) {
        return this.isExtraPayment(payment)
                || this.isRateChange(payment);
    }

    protected boolean isRateChange(Payment payment) {
        // Only positive changes count, so a negative rate change gets no separate row.
        return (payment.getRateChange() > 0);
    }

    protected boolean isExtraPayment(Payment payment) {
        // Extra amounts up to 0.001 count as no extra.
        return (payment.getExtraAmount() > 0.001f);
    }

}
