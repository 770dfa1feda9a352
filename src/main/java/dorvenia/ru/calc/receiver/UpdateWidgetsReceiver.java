/*
 * Redraws all widgets when the custom UPDATE_WIDGETS action arrives. Any other action is logged
 * and ignored.
 */
package dorvenia.ru.calc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dorvenia.ru.calc.util.Log;
import dorvenia.ru.calc.util.WidgetUtils;

public class UpdateWidgetsReceiver extends BroadcastReceiver {
    private static final String TAG = Log.getTag(UpdateWidgetsReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.debug(TAG, "onReceive");
        String action = intent.getAction();
        // The match ignores case, so any capitalization of the action triggers the update.
        if (action.equalsIgnoreCase("dorvenia.ru.calc.UPDATE_WIDGETS")) {
            Log.debug(TAG, "Update all widgets");
            WidgetUtils.updateAllWidgets(context);
        }
    }
}
