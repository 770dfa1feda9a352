package dorvenia.ru.calc.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import dorvenia.ru.calc.provider.model.Offer;

public class IntentHelper {

    /**
     * Starts an activity with just an intent to open targeted offer in the browser
     *
     * @param context   application context
     * @param offer     targeted offer
     * @param adMark    additional source info
     */
    public static void openOffer(Context context, Offer offer, String adMark) {
        // The press is logged before startActivity, so it is recorded even if no activity can open
        // the link and startActivity throws.
        AnalyticsHelper.logPressLead(context, adMark, offer.getLink());

        //initializing the intent
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(offer.getLink()));
        // An application context can start an activity only in a new task
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //calling system activity to open URL in the default browser
        context.startActivity(intent);
    }
}
