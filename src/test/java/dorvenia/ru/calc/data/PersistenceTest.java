/*
 * Drives the data layer directly with the application context. Models are written through persist
 * and read back by querying LoancalcProvider into new models, and equality is checked on
 * getValues() with the keys that are meant to differ removed. Other tests round-trip loans through
 * ImportExportUtil, fill and invalidate CalculationCache, store an offer parsed by
 * OfferTypeAdapter, check Loan.validate's bounds and parcel a Loan and an Extra inside an Intent.
 * newLoan sets every loan field, so any column lost on the way shows up as an unequal value.
 */
package dorvenia.ru.calc.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;

import dorvenia.ru.calc.AppTestBase;
import dorvenia.ru.calc.data.model.LoanCalculation;
import dorvenia.ru.calc.network.adapters.OfferTypeAdapter;
import dorvenia.ru.calc.provider.LoancalcContract;
import dorvenia.ru.calc.provider.model.BaseDbModel;
import dorvenia.ru.calc.provider.model.Extra;
import dorvenia.ru.calc.provider.model.Loan;
import dorvenia.ru.calc.provider.model.Offer;
import dorvenia.ru.calc.util.GsonFactory;
import dorvenia.ru.calc.util.ImportExportUtil;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Loans, extras and offers through the models' persist and LoancalcProvider, export and import,
 * and the calculation cache.
 */
@RunWith(RobolectricTestRunner.class)
public class PersistenceTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Every field gets a non-default value, so a column that is not written or not read back
     * breaks an equality check. The first payment falls one month after issue, which validate
     * accepts.
     */
    private static Loan newLoan(String title, float amount, int term) {
        Loan loan = new Loan();
        loan.setTitle(title);
        loan.setAmount(amount);
        loan.setRate(12.5f);
        loan.setTerm(term);
        loan.setType(Loan.LoanType.GRADE);
        loan.setFirstPaymentDate(BaseDbModel.parseDate("2024-03-15"));
        loan.setDateOfIssue(BaseDbModel.parseDate("2024-02-15"));
        loan.setMonthlyPayment(1234.5f);
        loan.setConsiderDaysOff(true);
        loan.setPayOnLastDayOfMonth(true);
        loan.setApplyExtrasImmediately(true);
        loan.setCalculateExtrasByBalanceLikeSberbank(false);
        loan.setIgnorePassedPeriodsAfterRateChange(true);
        loan.setExtraDayInMonth(true);
        return loan;
    }

    private static Extra newExtra(long loanId, Extra.ExtraType type, String date, float amount) {
        Extra extra = new Extra();
        extra.setLoanId(loanId);
        extra.setType(type);
        extra.setDate(BaseDbModel.parseDate(date));
        extra.setAmount(amount);
        // The document number comes from the amount (for 300f it is N300.0), so every extra has
        // its own.
        extra.setDocumentNumber("N" + amount);
        return extra;
    }

    /** The stored values without the named keys (ids that differ on purpose). */
    private static ContentValues values(BaseDbModel model, String... without) {
        ContentValues values = model.getValues();
        for (String key : without) {
            values.remove(key);
        }
        return values;
    }

    private List<Loan> loans(Uri uri, String selection) {
        List<Loan> loans = new ArrayList<Loan>();
        // Sorted by _id so rows come back in insertion order, which the callers' index-based
        // comparisons rely on.
        Cursor cursor = context.getContentResolver().query(uri, null, selection, null, "_id ASC");
        while (cursor.moveToNext()) {
            loans.add(new Loan(cursor));
        }
        cursor.close();
        return loans;
    }

    /**
     * Reads one loan's extras through that loan's extras URI, also in _id order.
     */
    private List<Extra> extras(long loanId) {
        List<Extra> extras = new ArrayList<Extra>();
        Cursor cursor = context.getContentResolver().query(
                LoancalcContract.Extras.getLoanExtrasUri(loanId), null, null, null, "_id ASC");
        while (cursor.moveToNext()) {
            extras.add(new Extra(cursor));
        }
        cursor.close();
        return extras;
    }

    /**
     * Extra i gets the i-th ExtraType, month 4 + i and amount 10000 * (i + 1); for two extras that
     * is months 04 and 05 with 10000 and 20000. The month is built as 0 followed by one digit, so
     * at most six extras fit, and no more than there are ExtraType values.
     */
    private Loan persistWithExtras(String title, int extraCount) {
        Loan loan = newLoan(title, 500000f, 60);
        // The loan is persisted first, so getId() holds the id its extras point to.
        loan.persist(context);
        for (int i = 0; i < extraCount; i++) {
            newExtra(loan.getId(), Extra.ExtraType.values()[i], "2024-0" + (4 + i) + "-15",
                    10000f * (i + 1)).persist(context);
        }
        return loan;
    }

    @Test
    public void loanAndExtrasPersistAndReadBack() {
        Loan loan = newLoan("Car", 750000.5f, 120);
        loan.persist(context);
        // The first persist inserts and sets a positive id; the second, with the same id, updates
        // that row, which is why exactly one row is read back.
        assertTrue(loan.getId() > 0);
        loan.setTitle("Car loan");
        loan.persist(context);

        Extra rate = newExtra(loan.getId(), Extra.ExtraType.CHANGE_RATE, "2024-06-15", 9.5f);
        Extra fee = newExtra(loan.getId(), Extra.ExtraType.FEE, "2024-07-01", 300f);
        rate.persist(context);
        fee.persist(context);
        // The fee is changed after its insert, so the stored value must be 350, not 300.
        fee.setAmount(350f);
        fee.persist(context);

        List<Loan> stored = loans(LoancalcContract.Loans.getLoanUri(loan.getId()), null);
        assertEquals(1, stored.size());
        assertEquals(values(loan), values(stored.get(0)));
        List<Extra> storedExtras = extras(loan.getId());
        assertEquals(2, storedExtras.size());
        // Extras come back in insertion order: the rate change, then the fee.
        assertEquals(values(rate), values(storedExtras.get(0)));
        assertEquals(values(fee), values(storedExtras.get(1)));
    }

    @Test
    public void exportThenImportGivesSameDataUnderNewIds() throws Exception {
        Loan first = persistWithExtras("First", 2);
        Loan second = persistWithExtras("Second", 1);
        List<Long> ids = Arrays.asList(first.getId(), second.getId());
        File file = new File(context.getCacheDir(), "export.json");

        // Both calls return the number of loans, 2.
        assertEquals(2, ImportExportUtil.exportLoans(context, file, ids));
        assertEquals(2, ImportExportUtil.importLoans(context, file));

        // Rows outside the original ids are the imported ones, in import order because of the _id
        // sort.
        List<Loan> imported = loans(LoancalcContract.Loans.CONTENT_URI,
                "_id NOT IN (" + first.getId() + "," + second.getId() + ")");
        assertEquals(2, imported.size());
        Loan[] originals = {first, second};
        for (int i = 0; i < 2; i++) {
            Loan copy = imported.get(i);
            assertEquals(values(originals[i], "_id"), values(copy, "_id"));
            List<Extra> expected = extras(originals[i].getId());
            List<Extra> actual = extras(copy.getId());
            assertEquals(expected.size(), actual.size());
            for (int j = 0; j < expected.size(); j++) {
                // Copied extras get new ids and point to the new loan, so _id and loanId are left
                // out of the value comparison.
                assertNotEquals(expected.get(j).getId(), actual.get(j).getId());
                assertEquals(values(expected.get(j), "_id", "loanId"),
                        values(actual.get(j), "_id", "loanId"));
            }
        }
    }

    @Test
    public void calculationCacheKeepsAndDropsOnProviderChange() throws Exception {
        Loan loan = newLoan("Cached", 100000f, 12);
        loan.setType(Loan.LoanType.ANNUITY);
        loan.persist(context);
        // Idling delivers the insert's change notification now, so it cannot arrive later and
        // clear the cache in the middle of the test.
        shadowOf(Looper.getMainLooper()).idle();

        LoanCalculation calculation = CalculationCache.getOrCalculate(context, loan.getId());
        assertEquals(12, calculation.getPayments().size());
        // The second call comes with no change in between, and its JSON must equal the first
        // result's.
        LoanCalculation cached = CalculationCache.getOrCalculate(context, loan.getId());
        assertEquals(GsonFactory.createGson().toJson(calculation),
                GsonFactory.createGson().toJson(cached));

        // The DataObserver LoancalcApplication registered drops it on the main looper.
        loan.setAmount(200000f);
        loan.persist(context);
        // Without this idle the observer would not have run, and the old calculation would come
        // back.
        shadowOf(Looper.getMainLooper()).idle();
        double rate = CalculationCache.getOrCalculate(context, loan.getId()).getRate();
        // Doubling the amount from 100000 to 200000 must double getRate, within 0.05; a value kept
        // in the cache would equal the first one and fail.
        assertEquals(2 * calculation.getRate(), rate, 0.05);

        try {
            // An id with no row throws LoanNotFoundException instead of returning a calculation.
            CalculationCache.getOrCalculate(context, 987654);
            fail("unknown loan calculated");
        } catch (LoanNotFoundException expected) {
        }
    }

    @Test
    public void offersParsedByAdapterAreStored() {
        // One offer carrying every field the adapter maps, with docs set to null.
        String json = "[{\"name\":\"Cash\",\"org_name\":\"Bank\",\"term\":36,\"rate_type\":\"fixed\","
                + "\"rate\":{\"default_value\":15.5,\"min\":9},\"logo_color\":\"#2E8B57\","
                + "\"logo_image\":\"http://127.0.0.1/logos/b.png\",\"link\":\"https://b.example\","
                + "\"amount_limit\":500000,\"requirements\":\"<ul/>\",\"extra_payment_rules\":\"r\","
                + "\"docs\":null,\"id\":7}]";
        List<Offer> offers = new GsonBuilder()
                .registerTypeAdapter(Offer.class, new OfferTypeAdapter()).create()
                .fromJson(json, new TypeToken<List<Offer>>() {}.getType());
        // The insert takes the parsed offer's getValues(), and reading it back through the Offer
        // cursor constructor checks both directions.
        context.getContentResolver().insert(LoancalcContract.Offers.CONTENT_URI, offers.get(0).getValues());

        Cursor cursor = context.getContentResolver().query(LoancalcContract.Offers.CONTENT_URI,
                null, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        Offer offer = new Offer(cursor);
        cursor.close();
        assertEquals("Cash", offer.getName());
        assertEquals("Bank", offer.getOrgName());
        assertEquals(36, offer.getTerm());
        // Only default_value of the nested rate object is checked; min is not.
        assertEquals(15.5, offer.getRate().getDefaultValue(), 1e-9);
        assertEquals(500000, offer.getLimit(), 1e-9);
        assertEquals("#2E8B57", offer.getLogoColor());
        assertEquals("http://127.0.0.1/logos/b.png", offer.getLogoImage());
        assertEquals("https://b.example", offer.getLink());
        assertEquals("r", offer.getExtraPaymentRules());
        assertEquals(null, offer.getDocs());
    }

    @Test
    public void validateBounds() {
        Loan loan = newLoan("Valid", 1000f, 1);
        // Term bounds: 1 and 500 pass, 0 and 501 fail.
        assertTrue(loan.validate());
        loan.setTerm(500);
        assertTrue(loan.validate());
        loan.setTerm(501);
        assertFalse(loan.validate());
        loan.setTerm(0);
        assertFalse(loan.validate());

        // Each of these differs from a valid loan in one field: amount 0, rate 0, no first payment
        // date, or an issue date one day after the first payment.
        Loan[] invalid = {newLoan("", 0f, 12), newLoan("", 1000f, 12), newLoan("", 1000f, 12),
                newLoan("", 1000f, 12)};
        invalid[1].setRate(0f);
        invalid[2].setFirstPaymentDate(null);
        invalid[3].setDateOfIssue(BaseDbModel.parseDate("2024-03-16"));
        for (Loan bad : invalid) {
            assertFalse(bad.validate());
        }
        Loan sameDay = newLoan("", 1000f, 12);
        // An issue date on the first payment day, or none at all, is accepted.
        sameDay.setDateOfIssue(sameDay.getFirstPaymentDate());
        assertTrue(sameDay.validate());
        sameDay.setDateOfIssue(null);
        assertTrue(sameDay.validate());
    }

    @Test
    public void loanAndExtraSurviveTheExtraEditorIntent() {
        Loan loan = newLoan("Parcel", 1000f, 12);
        // The ids are set by hand because nothing is persisted, and they must survive the parcel
        // too.
        loan.setId(5);
        Extra extra = newExtra(5, Extra.ExtraType.PAYMENT_FOR_DECREASE_TERM_MONTHLY, "2024-05-15", 700f);
        extra.setId(9);
        Intent intent = new Intent().putExtra("loan_extra", loan).putExtra("payment_extra", extra);

        // Writing the whole Intent to a Parcel and reading it back is the path these extras take
        // to the editor screen.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Reading must start from position 0, where the write began.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Set before the first getParcelableExtra so the bundle can find the Loan and Extra
        // classes when it unparcels them.
        copy.setExtrasClassLoader(Loan.class.getClassLoader());

        assertEquals(values(loan), values((Loan) copy.getParcelableExtra("loan_extra")));
        assertEquals(values(extra), values((Extra) copy.getParcelableExtra("payment_extra")));
    }
}
