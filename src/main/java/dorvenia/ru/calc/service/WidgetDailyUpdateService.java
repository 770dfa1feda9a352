/*
 * Each time it is started, it recomputes every loan, redraws all widgets and then stops itself. It
 * keeps no state between starts.
 */
package dorvenia.ru.calc.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import dorvenia.ru.calc.util.CalculationUtils;
import dorvenia.ru.calc.util.LocaleUtils;
import dorvenia.ru.calc.util.Log;
import dorvenia.ru.calc.util.WidgetUtils;

public class WidgetDailyUpdateService extends Service
{
	private static final String TAG = Log.getTag(WidgetDailyUpdateService.class);

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		LocaleUtils.updateLocale(this);

		Log.debug(TAG, "Invalidate calculation cache");
		// Cached calculations are dropped before the widgets redraw, so the widgets are rebuilt
		// from current data instead of reused results.
		CalculationUtils.invalidateAllLoans(this);
		WidgetUtils.updateAllWidgets(this);
		// Passing startId means the service stops only if no newer start has arrived in the
		// meantime.
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
