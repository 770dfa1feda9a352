/*
 * Brief payment schedule tab: a list of payments plus a summary block for total paid, total extras
 * and loan amount, sized to line up with the header columns. When the base class delivers a
 * calculation, showSchedule installs the adapter, then aligns and fills the summary and makes it
 * visible. Tapping the show-previous row flips a flag that is passed to the adapter, rotates the
 * arrow and, when the flag is set, scrolls to the top. The flag survives recreation through the
 * saved state bundle.
 */
package dorvenia.ru.calc.ui.fragment.schedule;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import dorvenia.ru.calc.R;
import dorvenia.ru.calc.data.model.LoanCalculation;
import dorvenia.ru.calc.ui.adapters.schedule.BaseScheduledPaymentsAdapter;
import dorvenia.ru.calc.ui.adapters.schedule.BriefScheduledPaymentsAdapter;
import dorvenia.ru.calc.util.FormatUtils;
import dorvenia.ru.calc.util.Log;

public class PaymentsScheduleBriefFragment extends BaseScheduleFragment implements View.OnClickListener {
    private static final String TAG = Log.getTag(PaymentsScheduleBriefFragment.class);
    /**
     * Kept alongside the base adapter so the toggle can call setCompact; it stays null until the
     * first schedule is shown, which togglePreviousPayments checks.
     */
    private BriefScheduledPaymentsAdapter briefAdapter;
    /**
     * Starts false; createAdapter passes the current value into each new adapter, so a toggle made
     * before the schedule loads still takes effect.
     */
    private boolean showPreviousPayments;

    protected RecyclerView schedule;
    protected TextView numberHeader;
    protected TextView dateHeader;
    protected View dummyHeader;
    protected TextView amountHeader;
    protected TextView balanceHeader;
    protected View showPreviousContainer;
    protected ImageView expandArrow;
    protected ViewGroup summaryContainer;
    protected TextView totalPaidLabel;
    protected TextView totalPaidAmountView;
    protected TextView totalExtrasLabel;
    protected TextView totalExtrasAmountView;
    protected TextView loanAmountLabel;
    protected TextView loanAmountView;

    private void alignColumns() {
        // Labels take the date header's right edge as width, so each spans from the row's left
        // edge to the end of the date column; with number at 0–40 and date at 40–160, the labels
        // are 160 wide.
        totalPaidLabel.setWidth(dateHeader.getRight());
        totalPaidAmountView.setWidth(amountHeader.getWidth());
        totalExtrasLabel.setWidth(dateHeader.getRight());
        loanAmountLabel.setWidth(dateHeader.getRight());

        // Heights are copied after a delay because the new label widths can rewrap their text, and
        // the new measured height exists only after the next layout.
        summaryContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                totalPaidAmountView.setHeight(totalPaidLabel.getMeasuredHeight());
                totalExtrasAmountView.setHeight(totalExtrasLabel.getMeasuredHeight());
                loanAmountView.setHeight(loanAmountLabel.getMeasuredHeight());
            }
        }, 64);
    }

    private void togglePreviousPayments() {
        // The flag flips first so setCompact and the scroll decision both see the new value.
        showPreviousPayments = !showPreviousPayments;
        if (briefAdapter != null) {
            briefAdapter.setCompact(showPreviousPayments);
        }
        // rotationBy adds 180 degrees per tap, so two taps bring the arrow back to its start; this
        // matches the absolute 0 or 180 set on restore.
        expandArrow.animate().rotationBy(180).start();
        if (showPreviousPayments) {
            scrollToPosition(0);
        }
    }

    private void bindSummary(LoanCalculation calculation) {
        // getStats() is not checked for null; showSchedule is reached only after the base class
        // ruled out a null calculation and hasNoStats().
        totalPaidAmountView.setText(FormatUtils.formatCurrency(calculation.getStats().getTotalPaid()));
        totalExtrasAmountView.setText(FormatUtils.formatCurrency(calculation.getStats().getTotalExtras()));
        // The loan amount comes from the loan field, not from the calculation.
        loanAmountView.setText(FormatUtils.formatCurrency(loan.getAmount()));
    }

    @Override
    protected BaseScheduledPaymentsAdapter createAdapter(LoanCalculation calculation, int[] columnWidths) {
        briefAdapter = new BriefScheduledPaymentsAdapter(getActivity(), loan, calculation, columnWidths, showPreviousPayments);
        return briefAdapter;
    }

    @Override
    protected void setAdapter(RecyclerView.Adapter adapter) {
        schedule.setAdapter(adapter);
    }

    protected void scrollToPosition(final int position) {
        // The 500 ms delay gives the newly set adapter time to lay out its rows before the scroll
        // is applied.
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

        // super has only posted the schedule load, so the layout manager and click listener are in
        // place before that delayed task runs.
        schedule.setLayoutManager(new LinearLayoutManager(getActivity()));
        showPreviousContainer.setOnClickListener(this);

        if (savedInstanceState != null) {
            // Restored before the posted load runs, so createAdapter passes the restored flag to
            // the adapter.
            showPreviousPayments = savedInstanceState.getBoolean(OUT_STATE_SHOW_PREVIOUS_PAYMENTS);
            // The arrow is turned as the toggles before recreation left it.
            expandArrow.setRotation(showPreviousPayments ? 180 : 0);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_payment_schedule_brief;
    }

    @Override
    protected int[] getColumnWidths() {
        // Widths follow header order number, date, amount, dummy, balance, and the adapter
        // receives them in that order.
        return new int[]{
                numberHeader.getMeasuredWidth(),
                dateHeader.getMeasuredWidth(),
                amountHeader.getMeasuredWidth(),
                dummyHeader.getMeasuredWidth(),
                balanceHeader.getMeasuredWidth()
        };
    }

    @Override
    protected void clearSchedule() {
        schedule.setAdapter(null);
        // GONE rather than INVISIBLE, so the summary takes no space while there is no schedule.
        summaryContainer.setVisibility(View.GONE);
    }

    @Override
    protected void showSchedule(LoanCalculation calculation) {
        super.showSchedule(calculation);

        // The summary is made invisible while its widths and texts change, then visible once both
        // are set.
        summaryContainer.setVisibility(View.INVISIBLE);
        alignColumns();
        bindSummary(calculation);
        summaryContainer.setVisibility(View.VISIBLE);
    }

    private static final String OUT_STATE_SHOW_PREVIOUS_PAYMENTS = "out_state_show_previous_payments";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onViewCreated can restore both the flag and the arrow angle.
        outState.putBoolean(OUT_STATE_SHOW_PREVIOUS_PAYMENTS, showPreviousPayments);
    }

    @Override
    public void onClick(View v) {
        // Only the show-previous row is registered with this listener; other ids fall through
        // unhandled.
        switch (v.getId()) {
            case R.id.show_previous_container:
                togglePreviousPayments();
                break;
        }
    }
}
