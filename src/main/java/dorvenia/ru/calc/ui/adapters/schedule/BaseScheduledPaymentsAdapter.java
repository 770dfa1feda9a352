/*
 * Turns a loan's schedule into RecyclerView rows. The constructor runs ViewModelsGenerator once to
 * build the whole row list, then reads its term count into hiddenCount, which subclasses use to
 * skip leading rows. The item count and each view type come straight from that list. Subclasses
 * supply onCreateViewHolder. Each bind hands the holder its model and the previous row's date, and
 * ViewHolder keeps both so a row click can open the detail screen with them.
 */
package dorvenia.ru.calc.ui.adapters.schedule;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import dorvenia.ru.calc.data.model.LoanCalculation;
import dorvenia.ru.calc.provider.model.Loan;
import dorvenia.ru.calc.ui.activity.ScheduledPaymentDetailActivity;
import dorvenia.ru.calc.ui.adapters.schedule.model.PaymentViewModel;
import dorvenia.ru.calc.ui.adapters.schedule.model.ViewModelsGenerator;

import java.util.Date;
import java.util.List;

public abstract class BaseScheduledPaymentsAdapter
        extends RecyclerView.Adapter<BaseScheduledPaymentsAdapter.ViewHolder> {

    protected final FragmentActivity activity;
    protected final LayoutInflater inflater;
    protected final int[] columnWidths;
    protected final List<PaymentViewModel> payments;

    protected final long loanId;
    protected int hiddenCount;
    private final ViewModelsGenerator generator;

    public BaseScheduledPaymentsAdapter(FragmentActivity activity, Loan loan,
                                        LoanCalculation calculation, int[] columnWidths) {
        this.activity = activity;
        this.loanId = loan.getId();
        this.columnWidths = columnWidths;
        this.inflater = LayoutInflater.from(this.activity);
        this.generator = new ViewModelsGenerator();
        // generate must run before getTotalCount, because the generator sets its count inside
        // generate and reports 0 until then.
        this.payments = this.generator.generate(loan, calculation);
        // hiddenCount is the loan term from the calculation, not the list size; the list can also
        // hold extra and rate-change rows.
        this.hiddenCount = this.generator.getTotalCount();
    }

    @Override
    public int getItemCount() {
        return this.payments.size();
    }

    @Override
    public int getItemViewType(int position) {
        return this.generator.getViewTypeCode(payments.get(position));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The first row has no predecessor, so it gets a null previous date.
        holder.bind(
                payments.get(position),
                (position > 0) ? payments.get(position - 1).getDate() : null
        );
    }

    /**
     * Base row holder; a click on the row opens the payment's detail screen.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final long loanId;
        protected final FragmentActivity activity;
        protected final View rowView;
        private Date previousDate = null;
        private PaymentViewModel model;

        public ViewHolder(View rowView, long loanId, FragmentActivity activity) {
            super(rowView);
            this.loanId = loanId;
            this.activity = activity;
            this.rowView = rowView;
            this.rowView.setOnClickListener(this);
        }

        public void bind(PaymentViewModel model, Date previousDate) {
            this.model = model;
            this.previousDate = previousDate;
        }

        @Override
        public void onClick(View v) {
            // model and previousDate are whatever the last bind set, so a click describes the row
            // as it is currently shown. Before any bind, both are null.
            ScheduledPaymentDetailActivity.start(this.activity, v, loanId, model, previousDate);
        }
    }

}
