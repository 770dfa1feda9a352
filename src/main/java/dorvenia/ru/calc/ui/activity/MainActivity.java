/*
 * Hosts the drawer screens and keeps the loan being worked on with its last calculation, which
 * those screens read and replace through the getters and setters. Drawer positions index SCREENS:
 * position 6 starts an activity and every other position replaces the fragment in R.id.container.
 * Both values survive recreation through the saved state bundle. calculate saves the loan, runs
 * the calculation, stores the monthly payment and tells the current screen. A schedule intent, at
 * launch or by broadcast, moves the drawer to position 1.
 */
package dorvenia.ru.calc.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import dorvenia.ru.calc.R;
import dorvenia.ru.calc.asynctasks.InvalidateOffersTask;
import dorvenia.ru.calc.data.CalculationCache;
import dorvenia.ru.calc.data.LoanNotFoundException;
import dorvenia.ru.calc.data.model.LoanCalculation;
import dorvenia.ru.calc.provider.model.Loan;
import dorvenia.ru.calc.ui.fragment.BaseFragment;
import dorvenia.ru.calc.ui.fragment.CalculationAdditionalParamsFragment;
import dorvenia.ru.calc.ui.fragment.CalculationFragment;
import dorvenia.ru.calc.ui.fragment.extras.EarlyPaymentsFragment;
import dorvenia.ru.calc.ui.fragment.extras.FeesInsuranceFragment;
import dorvenia.ru.calc.ui.fragment.loans.LoansFragment;
import dorvenia.ru.calc.ui.fragment.loans.OffersFragment;
import dorvenia.ru.calc.ui.fragment.schedule.PaymentsScheduleFragment;
import dorvenia.ru.calc.util.CalculationUtils;
import dorvenia.ru.calc.util.Log;

import com.zoom.loancalc.InfiniteLoanException;

/**
 * Holds the current loan and its calculation for all drawer screens.
 */
public class MainActivity extends BaseNavDrawerActivity {

    private static final String TAG = Log.getTag(MainActivity.class);
    /**
     * Used both for the launch intent that opens a loan's schedule and for the broadcast that
     * switches to the schedule screen.
     */
    private static final String SHOW_SCHEDULE = "dorvenia.ru.calc.SHOW_SCHEDULE";

    /**
     * What each drawer position opens; position 6 is an activity, the others screens here.
     */
    private static final Class[] SCREENS = {LoansFragment.class, PaymentsScheduleFragment.class,
            CalculationFragment.class, EarlyPaymentsFragment.class, FeesInsuranceFragment.class,
            CalculationAdditionalParamsFragment.class, SettingsActivity.class, OffersFragment.class};

    /**
     * Starts as a new default loan, so screens have a loan before one is chosen or calculated.
     */
    private Loan loan = new Loan();
    /**
     * Null until a calculation succeeds, and set back to null when the loan never pays off.
     */
    private LoanCalculation calculation;

    /**
     * Registered for the whole life of the activity, so a language changed in the settings screen
     * recreates this one behind it.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SHOW_SCHEDULE.equals(intent.getAction())) {
                // Position 1 is PaymentsScheduleFragment in SCREENS.
                updateDrawerSelection(1);
            } else {
                // The only other action in the filter is the locale change, so the screen is
                // rebuilt in the new language.
                recreate();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restored before the screens come back, since they read both from here.
        if (savedInstanceState != null) {
            loan = savedInstanceState.getParcelable("loan");
            calculation = savedInstanceState.getParcelable("calculation");
        }
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(SHOW_SCHEDULE);
        filter.addAction("dorvenia.ru.calc.LOCALE_CHANGED");
        registerReceiver(receiver, filter);
        // Only on a fresh start; after recreation the intent has already been handled and the
        // state restored.
        if (savedInstanceState == null) {
            new InvalidateOffersTask(this).execute();
            // A reminder opens the schedule of its loan.
            if (SHOW_SCHEDULE.equals(getIntent().getAction()) && getIntent().getData() != null) {
                showSchedule(getIntent().getData());
            }
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void showSchedule(Uri loanUri) {
        Cursor cursor = getContentResolver().query(loanUri, null, null, null, null);
        try {
            // An unknown loan uri leaves the current loan and screen unchanged.
            if (!cursor.moveToFirst()) {
                return;
            }
            loan = new Loan(cursor);
        } finally {
            cursor.close();
        }
        // Cleared first, so a failed lookup does not leave the previous loan's calculation beside
        // the new loan.
        calculation = null;
        try {
            calculation = CalculationCache.getOrCalculate(this, loan.getId());
        } catch (LoanNotFoundException e) {
            Log.logThrowable(TAG, e);
        } catch (InfiniteLoanException e) {
            showAlertDialog();
        }
        // Switches to the schedule whether or not the calculation succeeded.
        updateDrawerSelection(1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("loan", loan);
        outState.putParcelable("calculation", calculation);
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        if (isExternalItem(position)) {
            // SCREENS[6] is SettingsActivity, started as an activity of its own.
            startActivity(new Intent(this, SCREENS[position]));
        } else {
            // The replace is not added to the back stack, so back leaves the activity instead of
            // returning to the previous screen.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, Fragment.instantiate(this, SCREENS[position].getName()))
                    .commit();
        }
    }

    @Override
    public boolean isExternalItem(int position) {
        return position == 6;
    }

    public Loan getLoan() {
        return loan;
    }

    public void setLoan(Loan loan) {
        this.loan = loan;
    }

    public LoanCalculation getCalculation() {
        return calculation;
    }

    public void setCalculation(LoanCalculation calculation) {
        this.calculation = calculation;
    }

    /**
     * Saves the loan, calculates it and hands the result to the current screen.
     */
    public void calculate(Loan loan) {
        this.loan = loan;
        // The first persist gives a new loan its id before it is calculated; the second one, after
        // the calculation, stores the monthly payment.
        loan.persist(this);
        try {
            LoanCalculation calc = CalculationUtils.calculateLoan(this, loan);
            // The result's getRate is stored as the monthly payment, narrowed to float.
            loan.setMonthlyPayment((float) calc.getRate());
            loan.persist(this);
            setCalculation(calc);
            Fragment current = getSupportFragmentManager().findFragmentById(R.id.container);
            // Only screens that extend BaseFragment are told about the new calculation.
            if (current instanceof BaseFragment) {
                ((BaseFragment) current).onCalculationUpdated(calc);
            }
        } catch (InfiniteLoanException e) {
            // A loan that never pays off clears the stored calculation before the alert is shown.
            setCalculation(null);
            showAlertDialog();
        }
    }
}
