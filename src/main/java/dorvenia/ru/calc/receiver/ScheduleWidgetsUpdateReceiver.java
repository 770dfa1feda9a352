/*
 * Re-arms the daily widget update whenever a broadcast it is registered for arrives. It treats
 * every action alike and only logs which one triggered it.
 */
package dorvenia.ru.calc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dorvenia.ru.calc.util.Log;
import dorvenia.ru.calc.util.WidgetUtils;

public class ScheduleWidgetsUpdateReceiver extends BroadcastReceiver {
    private static final String TAG = Log.getTag(ScheduleWidgetsUpdateReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.debug(TAG, "Schedule widgets update because of " + action);
        WidgetUtils.scheduleDailyUpdate(context);
    }
}
