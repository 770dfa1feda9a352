/*
 * Shared base for the loan screens. On view creation it copies the host activity's loan and
 * calculation into fields. Its setters write a change both to the field and back to the host, so
 * screens stay in step. Subclasses get an options menu by returning a nonzero resource from
 * getMenuResource. submitLoan hands the loan to the host to calculate.
 */
package dorvenia.ru.calc.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import dorvenia.ru.calc.data.model.LoanCalculation;
import dorvenia.ru.calc.provider.model.Loan;
import dorvenia.ru.calc.ui.activity.MainActivity;
import dorvenia.ru.calc.util.AnalyticsHelper;
import dorvenia.ru.calc.util.Log;

/**
 * Base for screens that share one loan and calculation with the host. The host from getActivity()
 * must be a MainActivity, or every cast here throws.
 */
public abstract class BaseFragment  extends Fragment {

    private static final String TAG = Log.getTag(BaseFragment.class);
    protected Loan loan;
    protected LoanCalculation calculation;

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // A zero resource means no menu; the same check in onViewCreated decides whether
        // setHasOptionsMenu is called at all.
        if (getMenuResource() != 0) {
            inflater.inflate(getMenuResource(), menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getMenuResource() != 0) {
            setHasOptionsMenu(true);
        }
        // Subclasses that call super first can read loan and calculation straight after, as their
        // onViewCreated does.
        MainActivity activity = (MainActivity) getActivity();
        this.loan = activity.getLoan();
        this.calculation = activity.getCalculation();
    }

    public void setCalculation(LoanCalculation calculation) {
        this.calculation = calculation;
        ((MainActivity) getActivity()).setCalculation(calculation);
    }

    protected void setLoan(Loan loan) {
        this.loan = loan;
        ((MainActivity) getActivity()).setLoan(loan);
    }



    protected int getMenuResource() {
        return 0;
    }



    public void onCalculationUpdated(LoanCalculation calculation) {
    }

    /**
     * Called by the host to make the current screen reload its data.
     */
    public void reloadData() {
    }

    protected void submitLoan() {
        ((MainActivity) getActivity()).calculate(loan);
        // Reads loan after the calculate call, so loan must be non-null here. The screen's simple
        // class name is logged together with the amount.
        AnalyticsHelper.logCalculation(this.loan.getAmount(), getClass().getSimpleName());
    }

    public boolean hasCustomBackAction() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
