// Stand-in for Fabric Answers' com.crashlytics.android.answers.Answers (usage reporting can't be
// had here): each event is only written to the Android log.
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit {

    private static final String TAG = "Answers";
    private static final Answers instance = new Answers();

    /**
     * Gives this object with no Fabric setup, which the real Answers needs first.
     */
    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
        Log.i(TAG, "logCustom " + event);
    }

    public void logStartCheckout(StartCheckoutEvent event) {
        Log.i(TAG, "logStartCheckout " + event);
    }

    public void logPurchase(PurchaseEvent event) {
        Log.i(TAG, "logPurchase " + event);
    }
}
