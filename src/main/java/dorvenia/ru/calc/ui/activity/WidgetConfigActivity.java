/*
 * Lets the user pick a loan for a home-screen widget. It reads the widget id from the launching
 * intent and shows provider loans once a license is confirmed or bought. It then stores the chosen
 * loan against that widget. Loader callbacks hand the cursor to LoansAdapter, and billing
 * callbacks either unlock the list or close the screen. A cancelled result carrying the widget id
 * is set up front, so leaving without a choice cancels the widget, and a click replaces it with an
 * OK result.
 */
package dorvenia.ru.calc.ui.activity;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import dorvenia.ru.calc.R;
import dorvenia.ru.calc.billing.IabHelper;
import dorvenia.ru.calc.billing.IabResult;
import dorvenia.ru.calc.billing.Purchase;
import dorvenia.ru.calc.data.Chest;
import dorvenia.ru.calc.data.WidgetLoanAssociations;
import dorvenia.ru.calc.provider.LoancalcContract;
import dorvenia.ru.calc.ui.adapters.LoansAdapter;
import dorvenia.ru.calc.util.InAppBillingUtils;
import dorvenia.ru.calc.util.Log;
import dorvenia.ru.calc.util.WidgetUtils;

import butterknife.ButterKnife;

public class WidgetConfigActivity extends BaseActivity implements
        LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemClickListener, IabHelper.OnIabPurchaseFinishedListener,
        IabHelper.OnIabSetupFinishedListener {

    private static final String TAG = Log.getTag(WidgetConfigActivity.class);
    /**
     * Both views are filled by the generated injector during onCreate, before setupList reads
     * them.
     */
    protected ListView listView;
    protected TextView noLoansView;

    private LoansAdapter loansAdapter;
    /**
     * Stays invalid when the intent carries no id, which makes onCreate close the screen.
     */
    private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    private Intent resultIntent;
    /**
     * Set only by a list click, so onDestroy does not refresh the widget a second time.
     */
    private boolean resultSent;

    /**
     * Starts the purchase at once if billing setup succeeded, or waits for setup by registering as
     * a listener; if neither holds, nothing happens and the list stays unset.
     */
    private void registerLocaleReceiver() {
        if (InAppBillingUtils.isSetupSuccessful()) {
            InAppBillingUtils.startPurchase(this, 2,
                    getClass().getSimpleName(), this);
        } else if (InAppBillingUtils.isSetupInProgress()) {
            InAppBillingUtils.addSetupListener(this);
        }
    }

    private void setupList() {
        // Starts without a cursor; onLoadFinished supplies one later.
        loansAdapter = new LoansAdapter(this, null);
        // The no-loans text is shown whenever the adapter has zero rows.
        listView.setEmptyView(noLoansView);
        listView.setOnItemClickListener(this);
        listView.setAdapter(loansAdapter);
    }

    private void initLoader() {
        LoaderManager loaderManager = getSupportLoaderManager();
        // An existing loader with id 1 is restarted so it queries again; otherwise a new one is
        // created through onCreateLoader.
        Loader<Cursor> loanLoader = loaderManager.getLoader(1);

        if (loanLoader == null) {
            loaderManager.initLoader(1, null, this);
        } else {
            loaderManager.restartLoader(1, null, this);
        }
    }

    private void readWidgetId() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Log.debug(TAG, "onCreateLoader");
        // Loads every column of every loan, newest first payment date first, with ties ordered by
        // descending _id.
        return new CursorLoader(this, LoancalcContract.Loans.CONTENT_URI, null, null, null,
                "first_payment_date DESC, _id DESC");
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference so the loader can release the old cursor.
        loansAdapter.swapCursor(null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        Log.debug(TAG, "onLoadFinished");
        loansAdapter.swapCursor(cursor);
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        // Re-enters the purchase path now that setup has finished, whatever its outcome.
        registerLocaleReceiver();
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase info) {
        // A failed purchase closes the screen, leaving the cancelled result set in onCreate.
        if (result.isSuccess()) {
            setupList();
            initLoader();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.debug(TAG, "onActivityResult");
        // The billing helper sees the result first; only results it does not handle reach the
        // superclass.
        if (!InAppBillingUtils.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.debug(TAG, "onActivityResult handled by IABUtil.");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_config);
        ButterKnife.inject(this);
        readWidgetId();
        // finish only schedules closing, so the rest of onCreate still runs.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }
        if (Chest.LicenseInfo.isLicensed()) {
            setupList();
            initLoader();
        } else if (savedInstanceState == null) {
            registerLocaleReceiver();
        }
        // The result carries the widget id, and defaults to cancelled until a loan is chosen.
        resultIntent = new Intent();
        resultIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        setResult(RESULT_CANCELED, resultIntent);
    }

    @Override
    protected void onDestroy() {
        // A licensed screen closed without a choice still refreshes the widget; after a click it
        // was already refreshed.
        if (Chest.LicenseInfo.isLicensed() && !resultSent) {
            WidgetUtils.updateWidget(this, appWidgetId);
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For a cursor-backed list, id is the row's _id, so the widget is tied to that loan.
        WidgetLoanAssociations.put(appWidgetId, id);
        WidgetUtils.updateWidget(this, appWidgetId);
        setResult(RESULT_OK, resultIntent);
        resultSent = true;
        finish();
    }
}
