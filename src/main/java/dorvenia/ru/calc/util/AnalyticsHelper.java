/*
 * Sends app usage events to two analytics libraries, Answers from Crashlytics and Firebase
 * Analytics. Each static method builds one event from its arguments and logs it at once, with no
 * state kept between calls. Calculations go only to Answers, lead presses only to Firebase, and
 * checkout and purchase events go to both. The Context parameter is needed only to get the
 * Firebase instance.
 */
package dorvenia.ru.calc.util;

import android.content.Context;
import android.os.Bundle;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.PurchaseEvent;
import com.crashlytics.android.answers.StartCheckoutEvent;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHelper {

    public static void logCalculation(float amount, String source) {
        Answers.getInstance().logCustom(new CustomEvent("Calculate")
                .putCustomAttribute("Amount", amount)
                .putCustomAttribute("Source", source));
    }

    public static void logStartCheckout(Context context, String source) {
        Answers.getInstance().logStartCheckout(new StartCheckoutEvent()
                        .putCustomAttribute("Source", source)
        );

        // Firebase gets no parameters here, so the source is recorded only in the Answers event.
        FirebaseAnalytics.getInstance(context).logEvent("start_checkout", null);
    }

    public static void logPressLead(Context context, String source, String link) {
        Bundle eventParams = new Bundle();
        eventParams.putString("source", source);
        eventParams.putString("link", link);

        FirebaseAnalytics.getInstance(context).logEvent("press_lead", eventParams);
    }

    public static void logPurchase(Context context, boolean success) {
        Answers.getInstance().logPurchase(new PurchaseEvent()
                        .putSuccess(success)
        );

        Bundle eventParams = new Bundle();
        eventParams.putBoolean("is_success", success);
        FirebaseAnalytics.getInstance(context).logEvent("purchase", eventParams);
    }
}
