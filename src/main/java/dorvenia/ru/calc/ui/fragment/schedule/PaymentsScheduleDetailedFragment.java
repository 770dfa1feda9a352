/*
 * Detailed payment schedule tab: a list whose columns are sized from the number, amount, interest,
 * principal and balance headers. Loading is left to the base class. Once the adapter is installed
 * it schedules a scroll to the row after the term, and with no stats it only removes the adapter.
 */
package dorvenia.ru.calc.ui.fragment.schedule;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import dorvenia.ru.calc.R;
import dorvenia.ru.calc.data.model.LoanCalculation;
import dorvenia.ru.calc.ui.adapters.schedule.BaseScheduledPaymentsAdapter;
import dorvenia.ru.calc.ui.adapters.schedule.DetailedScheduledPaymentsAdapter;

public class PaymentsScheduleDetailedFragment extends BaseScheduleFragment {
    protected RecyclerView schedule;
    protected TextView numberHeader;
    protected TextView amountHeader;
    protected TextView interestHeader;
    protected TextView principalHeader;
    protected TextView balanceHeader;

    @Override
    protected BaseScheduledPaymentsAdapter createAdapter(LoanCalculation calculation, int[] columnWidths) {
        return new DetailedScheduledPaymentsAdapter(getActivity(), loan, calculation, columnWidths);
    }

    @Override
    protected void setAdapter(RecyclerView.Adapter adapter) {
        schedule.setAdapter(adapter);
    }

    /**
     * Delayed by 500 ms so the newly set adapter has laid out rows before scrolling.
     */
    protected void scrollToPosition(final int position) {
        schedule.postDelayed(new Runnable() {
            @Override
            public void run() {
                schedule.scrollToPosition(position);
            }
        }, 500);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set after super only posted the load, so the list has a layout manager before the
        // adapter arrives.
        schedule.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_payment_schedule_detailed;
    }

    @Override
    protected int[] getColumnWidths() {
        // Widths follow header order number, amount, interest, principal, balance, and the adapter
        // receives them in that order.
        return new int[]{
                numberHeader.getMeasuredWidth(),
                amountHeader.getMeasuredWidth(),
                interestHeader.getMeasuredWidth(),
                principalHeader.getMeasuredWidth(),
                balanceHeader.getMeasuredWidth()
        };
    }

    @Override
    protected void clearSchedule() {
        // There is no summary block on this tab, so removing the adapter is the whole empty state.
        schedule.setAdapter(null);
    }

    @Override
    protected void showSchedule(LoanCalculation calculation) {
        super.showSchedule(calculation);
        // The target row is one past the term: a term of 12 scrolls to position 13 once the 500 ms
        // delay ends.
        scrollToPosition(calculation.getTerm() + 1);
    }
}
