/*
 * Shows the schedule as short rows and can hide a block of rows at the top. adjustPosition shifts
 * every RecyclerView position before it reaches the base class's list, so the view type and the
 * binding read the same row. setCompact switches modes and reports the block at the top as
 * inserted or removed, so the list updates that range instead of rebuilding. Extra and rate-change
 * rows share one layout and holder, and every other row uses another.
 */
package dorvenia.ru.calc.ui.adapters.schedule;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import dorvenia.ru.calc.R;
import dorvenia.ru.calc.data.model.LoanCalculation;
import dorvenia.ru.calc.provider.model.Loan;
import dorvenia.ru.calc.ui.adapters.schedule.model.PaymentViewModel;
import dorvenia.ru.calc.ui.adapters.schedule.viewholders.PaymentBriefViewHolder;
import dorvenia.ru.calc.ui.adapters.schedule.viewholders.PaymentExtraBriefViewHolder;

public class BriefScheduledPaymentsAdapter
        extends BaseScheduledPaymentsAdapter {

    private boolean compact;

    public BriefScheduledPaymentsAdapter(FragmentActivity activity, Loan loan,
                                         LoanCalculation calculation, int[] columnWidths,
                                         boolean compact) {
        super(activity, loan, calculation, columnWidths);
        this.compact = compact;
    }

    @Override
    public int getItemCount() {
        // With compact true every row counts. Otherwise hiddenCount fewer rows count: for example,
        // 14 rows with hiddenCount 12 give 2.
        return (this.compact ? super.getItemCount() : payments.size() - this.hiddenCount);
    }

    // When not compact, the first hiddenCount rows are skipped
    private int adjustPosition(int position) {
        return (this.compact ? position : position + this.hiddenCount);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(adjustPosition(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBriefViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Binding at the shifted position also takes the previous date from the shifted list. With
        // compact false, the first visible row therefore gets the date of the last skipped row.
        super.onBindViewHolder(holder, adjustPosition(position));
    }

    public void setCompact(boolean compact) {
        // Setting the value it already has sends no notification.
        if (compact != this.compact) {
            // The flag changes before the notify call, so the count RecyclerView reads afterward
            // already matches the inserted or removed range.
            this.compact = compact;
            if (this.compact) {
                this.notifyItemRangeInserted(0, hiddenCount);
            } else {
                this.notifyItemRangeRemoved(0, hiddenCount);
            }
        }
    }

    public ViewHolder createBriefViewHolder(ViewGroup parent,
                                            int viewType) {
        View view;
        ViewHolder holder;
        // PAYMENT, and any code other than these two, falls to the else branch.
        if (viewType == PaymentViewModel.ViewType.EXTRA.getCode() ||
                viewType == PaymentViewModel.ViewType.CHANGE_RATE.getCode()) {
            view = this.inflater.inflate(R.layout.list_item_payment_extra_brief, parent, false);
            holder = new PaymentExtraBriefViewHolder(view, this.loanId, this.activity,
                    this.columnWidths);
        } else {
            view = this.inflater.inflate(R.layout.list_item_payment_brief, parent, false);
            holder = new PaymentBriefViewHolder(view, this.loanId, this.activity,
                    this.columnWidths);
        }
        return holder;
    }

}
