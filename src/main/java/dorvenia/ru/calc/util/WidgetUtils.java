/*
 * Refreshes home-screen widgets by broadcasting ACTION_APPWIDGET_UPDATE to the Widget class,
 * either for every id from WidgetLoanAssociations or for one id. It also manages a daily repeating
 * alarm that starts WidgetDailyUpdateService. A static PendingIntent is shared by the schedule and
 * cancel methods, so cancelling reaches the same alarm that was set.
 */
package dorvenia.ru.calc.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import dorvenia.ru.calc.Widget;
import dorvenia.ru.calc.data.WidgetLoanAssociations;
import dorvenia.ru.calc.service.WidgetDailyUpdateService;

import java.util.Calendar;

public class WidgetUtils {

	private static final String logTag = Log.getTag(WidgetUtils.class);

	/**
	 * Cached for the life of the process and null again after a restart.
	 */
	private static PendingIntent scheduledIntent = null;

	public static void updateAllWidgets(Context ctx) {
		Log.debug(logTag, "Update all widgets");

		int[] widgetIds = ArrayUtils.toIntArray(WidgetLoanAssociations.getWidgetIds());

		sendUpdateIntent(ctx, widgetIds);
	}

	public static void updateWidget(Context ctx, int widgetId) {
		Log.debug(logTag, "Update widget: " + widgetId);
		int[] widgetIds = new int[1];
		widgetIds[0] = widgetId;
		sendUpdateIntent(ctx, widgetIds);
	}

	private static void sendUpdateIntent(Context ctx, int[] widgetIds) {
		// The explicit component sends the broadcast to Widget only, with the ids as an extra.
		Intent intent = new Intent(ctx, Widget.class);
		intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);

		ctx.sendBroadcast(intent);
	}


	/**
	 * Updates widgets daily
	 */
	public static void scheduleDailyUpdate(Context ctx) {
		Log.debug(logTag, "scheduleWidgetsUpdate");

		Intent intent = new Intent(ctx, WidgetDailyUpdateService.class);
		if (scheduledIntent == null) {
			// Built once per process. FLAG_CANCEL_CURRENT replaces any matching PendingIntent left
			// from before.
			scheduledIntent = PendingIntent.getService(ctx, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		}

		// Tomorrow at 00:01
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 1);
		cal.set(Calendar.SECOND, 0);
		// Example: called on the 5th at 15:30, the time becomes 00:01:00 on the 5th and then 00:01
		// on the 6th. A call at 00:00:30 on the 5th also lands on the 6th. Milliseconds keep their
		// current value.
		cal.add(Calendar.DAY_OF_MONTH, 1);

		Log.debug(logTag, "Widgets Update scheduled starting from " + cal.getTime());
		AlarmManager scheduler = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);

		// Night update, 0:01 AM
		scheduler.setRepeating(AlarmManager.RTC, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, scheduledIntent);

	}


	public static void cancelScheduledUpdates(Context ctx) {
		Log.debug(logTag, "stopScheduledUpdates");
		// After a restart nothing is cached, so the intent scheduled before is looked up. With
		// no update scheduled it does nothing.
		if (scheduledIntent == null) {
			scheduledIntent = PendingIntent.getService(ctx, 0, new Intent(ctx, WidgetDailyUpdateService.class), PendingIntent.FLAG_NO_CREATE);
		}
		if (scheduledIntent != null) {
			AlarmManager scheduler = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
			scheduler.cancel(scheduledIntent);
		}
	}
}
