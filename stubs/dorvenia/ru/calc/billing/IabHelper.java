// Stand-in for the in-app billing helper IabHelper (the Play billing service can't be had here).
// It answers unpaid: setup succeeds and the inventory is empty. A purchase succeeds only when the
// store's purchase screen returns RESULT_OK with a purchase record; with no store installed the
// flow ends unsuccessful at once.
package dorvenia.ru.calc.billing;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import dorvenia.ru.calc.util.Log;

import java.util.List;

public class IabHelper {

    private static final String TAG = Log.getTag(IabHelper.class);

    private boolean debugLog;
    private int purchaseRequestCode;
    private OnIabPurchaseFinishedListener purchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    /**
     * Both arguments are ignored in this stub, whereas the real helper keeps the context and the
     * key it later checks purchase signatures with.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    private void logDebug(String msg) {
        if (debugLog) {
            Log.debug(TAG, msg);
        }
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        logDebug("Setup finished.");
        // Calls back at once with success, unlike the real helper, which binds to the billing
        // service asynchronously and can report billing as unavailable.
        listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
    }

    /**
     * Answered at once: the absent store holds no details and no purchases.
     */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
                                    QueryInventoryFinishedListener listener) {
        logDebug("Querying inventory: " + moreSkus);
        listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."),
                new Inventory());
    }

    /**
     * Nothing runs asynchronously here, so there is nothing to end.
     */
    public void flagEndAsync() {
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener) {
        logDebug("Launching purchase flow for " + sku);
        purchaseRequestCode = requestCode;
        purchaseListener = listener;
        try {
            act.startActivityForResult(
                    new Intent("com.android.vending.billing.PURCHASE").putExtra("ITEM_ID", sku),
                    requestCode);
        } catch (ActivityNotFoundException e) {
            purchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(3, "Billing unavailable."), null);
        }
    }

    /**
     * Ends the pending purchase flow if the result is its own; returns false for any other.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (purchaseListener == null || requestCode != purchaseRequestCode) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        // The purchase data is accepted without the signature check the real helper makes before
        // reporting success.
        if (resultCode == Activity.RESULT_OK && purchaseData != null
                && data.getIntExtra("RESPONSE_CODE", -1) == 0) {
            logDebug("Purchase successful: " + purchaseData);
            listener.onIabPurchaseFinished(new IabResult(0, "Success"), new Purchase(purchaseData));
        } else {
            logDebug("Purchase failed, result code " + resultCode);
            listener.onIabPurchaseFinished(new IabResult(-1005, "Purchase not completed."), null);
        }
        return true;
    }
}
