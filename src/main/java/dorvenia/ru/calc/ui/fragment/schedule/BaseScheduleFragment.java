/*
 * Shared lifecycle for the two payment schedule tabs. It inflates the subclass layout and binds
 * views with ButterKnife once the view exists. It then either clears the list or, after a short
 * delay on a Handler, builds an adapter from the subclass's header widths and installs it.
 * Subclasses supply the layout, the adapter factory, the way the adapter is attached, the widths
 * and the empty-state handling; the base keeps the last adapter it built.
 */
package dorvenia.ru.calc.ui.fragment.schedule;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dorvenia.ru.calc.R;
import dorvenia.ru.calc.data.model.LoanCalculation;
import dorvenia.ru.calc.ui.activity.BaseNavDrawerActivity;
import dorvenia.ru.calc.ui.adapters.schedule.BaseScheduledPaymentsAdapter;
import dorvenia.ru.calc.ui.fragment.BaseFragment;

import butterknife.ButterKnife;

public abstract class BaseScheduleFragment extends BaseFragment {

    private BaseScheduledPaymentsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        updateTitle(activity);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before loadSchedule, because the subclasses' clearSchedule and
        // getColumnWidths read the injected fields.
        ButterKnife.inject(this, view);
        loadSchedule(calculation);
    }

    private void updateTitle(Activity activity) {
        ((BaseNavDrawerActivity) activity).updateTitle(getString(R.string.detailed_title));
    }

    protected abstract int getLayoutResId();

    protected abstract BaseScheduledPaymentsAdapter createAdapter(LoanCalculation calculation, int[] columnWidths);

    protected abstract void setAdapter(RecyclerView.Adapter adapter);

    protected abstract int[] getColumnWidths();

    protected abstract void clearSchedule();

    protected void loadSchedule(final LoanCalculation calculation) {
        // A null calculation, or one where hasNoStats() is true, goes straight to clearSchedule,
        // so subclasses never build an adapter in that case.
        if (calculation == null || calculation.hasNoStats()) {
            clearSchedule();
        } else {
            // The 64 ms delay gives the headers a chance to be measured, so getColumnWidths does
            // not read zeros from views that have not been through a measure pass yet.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSchedule(calculation);
                }
            }, 64);
        }
    }

    protected void showSchedule(final LoanCalculation calculation) {
        // Widths are read when the posted task runs, so the adapter gets whatever the headers
        // measure at that moment.
        adapter = createAdapter(calculation, getColumnWidths());
        setAdapter(adapter);
    }
}
