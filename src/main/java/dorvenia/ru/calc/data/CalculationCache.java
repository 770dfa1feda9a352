/*
 * Keeps loan calculations by id as JSON in private preferences: getOrCalculate returns the stored
 * copy, or computes one through CalculationUtils and stores it, and DataObserver clears all of
 * them when provider data changes. init must run before any other call, since prefs stays null
 * until then.
 */
package dorvenia.ru.calc.data;

import android.content.Context;
import android.content.SharedPreferences;

import dorvenia.ru.calc.data.model.LoanCalculation;
import dorvenia.ru.calc.util.CalculationUtils;
import dorvenia.ru.calc.util.GsonFactory;

import com.zoom.loancalc.InfiniteLoanException;

/**
 * Calculations by loan id, kept as GsonFactory JSON in SharedPreferences, so they survive a
 * restart.
 */
public class CalculationCache {

    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("calculation_cache", Context.MODE_PRIVATE);
    }

    /**
     * The cached calculation, else the loan's calculation from the provider, which is then kept.
     */
    public static LoanCalculation getOrCalculate(Context context, long loanId) throws LoanNotFoundException, InfiniteLoanException {
        String key = String.valueOf(loanId);
        String json = prefs.getString(key, null);
        if (json != null) {
            // Each hit deserializes a new object, so callers never share an instance.
            return GsonFactory.createGson().fromJson(json, LoanCalculation.class);
        }
        LoanCalculation calculation = CalculationUtils.loadLoanCalculation(context, loanId);
        // A failed calculation throws before this line, so errors are never stored.
        prefs.edit().putString(key, GsonFactory.createGson().toJson(calculation)).apply();
        return calculation;
    }

    public static void remove(long loanId) {
        prefs.edit().remove(String.valueOf(loanId)).apply();
    }

    public static void clear() {
        prefs.edit().clear().apply();
    }
}
