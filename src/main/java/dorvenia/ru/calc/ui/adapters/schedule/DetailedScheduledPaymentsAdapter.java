/*
 * Shows the schedule as detailed rows, using the base class's list unshifted. Only CHANGE_RATE
 * rows get their own layout and holder. PAYMENT and EXTRA rows share the payment detail holder,
 * which styles extra rows itself from the model's type.
 */
package dorvenia.ru.calc.ui.adapters.schedule;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import dorvenia.ru.calc.R;
import dorvenia.ru.calc.data.model.LoanCalculation;
import dorvenia.ru.calc.provider.model.Loan;
import dorvenia.ru.calc.ui.adapters.schedule.model.PaymentViewModel;
import dorvenia.ru.calc.ui.adapters.schedule.viewholders.PaymentDetailViewHolder;
import dorvenia.ru.calc.ui.adapters.schedule.viewholders.RateChangeDetailRow;

public class DetailedScheduledPaymentsAdapter
        extends BaseScheduledPaymentsAdapter {

    public DetailedScheduledPaymentsAdapter(FragmentActivity activity, Loan loan,
                                            LoanCalculation calculation, int[] columnWidths) {
        super(activity, loan, calculation, columnWidths);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        return createDetailViewHolder(parent, viewType);
    }

    public ViewHolder createDetailViewHolder(ViewGroup parent, int viewType) {
        View view;
        ViewHolder holder;
        // The comparison uses codes because RecyclerView passes view types as plain ints taken
        // from getItemViewType.
        if (viewType == PaymentViewModel.ViewType.CHANGE_RATE.getCode()) {
            view = this.inflater.inflate(R.layout.list_item_rate_change_detail, parent,
                    false);
            holder = new RateChangeDetailRow(view, this.loanId, this.activity, this.columnWidths);
        } else {
            view = this.inflater.inflate(R.layout.list_item_payment_detail, parent, false);
            holder = new PaymentDetailViewHolder(view, this.loanId, this.activity,
                    this.columnWidths);
        }
        return holder;
    }
}
