/*
 * Keeps one process-wide billing helper that starts setup as soon as it is created and, on
 * success, queries the inventory for the "pk_1" SKU to cache its price and to store an owned
 * purchase as the license in Chest. init must run once before any other static method, each of
 * which throws IllegalStateException otherwise. Listeners added while setup runs are each called
 * once with its result and then dropped. Purchases go through launchPurchase; startPurchase wraps
 * the caller's listener so a successful purchase is saved as the license and logged to analytics.
 */
package dorvenia.ru.calc.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import dorvenia.ru.calc.billing.IabHelper;
import dorvenia.ru.calc.billing.IabResult;
import dorvenia.ru.calc.billing.Inventory;
import dorvenia.ru.calc.billing.Purchase;
import dorvenia.ru.calc.data.Chest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InAppBillingUtils implements IabHelper.QueryInventoryFinishedListener {

    private static final String TAG = Log.getTag(InAppBillingUtils.class);
    private static InAppBillingUtils instance;
    /**
     * Localized price from the SKU details; stays null until an inventory query succeeds with
     * details, and getPrice turns null into an empty string.
     */
    private String price;

    private final List<IabHelper.OnIabSetupFinishedListener> setupListeners = new ArrayList<IabHelper.OnIabSetupFinishedListener>();
    private boolean setupSuccessful;
    /**
     * Starts true because the constructor begins setup at once; the setup callback sets it false,
     * together with setupSuccessful, before any listener is notified.
     */
    private boolean setupInProgress = true;

    private IabHelper helper;

    private InAppBillingUtils(Context context) {
        helper = new IabHelper(context, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        helper.enableDebugLogging(true);
        helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                setupInProgress = false;
                setupSuccessful = result.isSuccess();
                if (setupSuccessful) {
                    try {
                        // The inventory query runs only after a successful setup and passes this
                        // instance as listener, so its result arrives in onQueryInventoryFinished.
                        helper.queryInventoryAsync(true,
                            Arrays.asList(new String[]{"pk_1"}),
                            InAppBillingUtils.this);
                    } catch (NullPointerException e) {
                        Log.logThrowable(TAG, e);
                    }
                }
                //notify subscribers
                for (IabHelper.OnIabSetupFinishedListener setupListener : setupListeners) {
                    setupListener.onIabSetupFinished(result);
                }
                // Clearing after the loop means each listener is called once; a listener added
                // after setup has finished is kept but not called by this class, so callers can
                // check isSetupInProgress first.
                setupListeners.clear();
            }
        });
    }

    public static void startPurchase(final Activity activity, final int callerId, String source,
                                   final IabHelper.OnIabPurchaseFinishedListener listener) {
        launchPurchase(activity, "pk_1", callerId, new
                IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, Purchase info) {
                Log.debug(TAG, "Purchase finished. Result: " + result.isSuccess());
                if (result.isSuccess()) {
                    // The license is saved as the purchase's string form, the same form
                    // onQueryInventoryFinished stores for an owned purchase.
                    Chest.LicenseInfo.setLicense(info.toString());
                }
                // The caller's listener runs on success and failure alike, before the outcome is
                // sent to analytics.
                listener.onIabPurchaseFinished(result, info);
                AnalyticsHelper.logPurchase(activity, result.isSuccess());
            }
        });
        // Checkout start is logged right after the flow is launched, without waiting for the
        // purchase result.
        AnalyticsHelper.logStartCheckout(activity, source);
    }

    public static void launchPurchase(Activity activity, String sku, int callerId,
                                      IabHelper.OnIabPurchaseFinishedListener listener) {
        ensureInitialized();
        instance.helper.flagEndAsync();
        instance.helper.launchPurchaseFlow(activity, sku, callerId, listener);
    }

    public static void init(Context context) {
        if (instance != null) {
            // A second call throws, so only one helper and one setup exist per process.
            throw new IllegalStateException("Init was called already!");
        }
        instance = new InAppBillingUtils(context);
    }

    public static void addSetupListener(IabHelper.OnIabSetupFinishedListener listener) {
        ensureInitialized();
        instance.setupListeners.add(listener);
    }

    public static boolean isSetupSuccessful() {
        ensureInitialized();
        return instance.setupSuccessful;
    }

    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        ensureInitialized();
        return instance.helper.handleActivityResult(requestCode, resultCode, data);
    }

    public static boolean isSetupInProgress() {
        ensureInitialized();
        return instance.setupInProgress;
    }

    public static String getPrice() {
        ensureInitialized();
        return instance.price != null ? instance.price : "";
    }

    private static void ensureInitialized() {
        if (instance == null) {
            throw new IllegalStateException("You must call init(context) first!");
        }
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inv) {
        Log.debug(TAG, "QueryInventory finished. success: " + result.isSuccess());
        if (result.isSuccess()) {
            // Price and license are each updated only when the inventory holds the matching entry;
            // a failed query leaves both as they were.
            if (inv.hasDetails("pk_1")) {
                price = inv.getSkuDetails("pk_1").getPrice();
            }
            if (inv.hasPurchase("pk_1")) {
                Chest.LicenseInfo.setLicense(
                    inv.getPurchase("pk_1").toString()
                );
            }
        }
    }
}
