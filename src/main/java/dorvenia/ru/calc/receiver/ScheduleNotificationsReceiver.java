/*
 * Re-arms the payment notification schedule whenever a broadcast it is registered for arrives. The
 * action is only logged, so every action is handled the same way.
 */
package dorvenia.ru.calc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dorvenia.ru.calc.util.Log;
import dorvenia.ru.calc.util.NotificationUtils;

public class ScheduleNotificationsReceiver extends BroadcastReceiver {
    private static final String TAG = Log.getTag(ScheduleNotificationsReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.debug(TAG, "Schedule notifications because of " + action);
        NotificationUtils.scheduleNotifications(context);
    }
}
