/*
 * Runs when a payment notification is swiped away. It takes the loan id from the intent's data URI
 * and the payment date from its extra, then records that pair as notified so the reminder is not
 * shown again.
 */
package dorvenia.ru.calc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dorvenia.ru.calc.data.Notifications;
import dorvenia.ru.calc.provider.LoancalcContract;
import dorvenia.ru.calc.util.Log;

import java.util.Date;

public class DismissNotificationReceiver extends BroadcastReceiver
{
	private static final String TAG = Log.getTag(DismissNotificationReceiver.class);

	@Override
	public void onReceive(Context context, Intent intent)
	{
		long loanId = LoancalcContract.Loans.parseId(intent.getData());
		// A missing extra falls back to 0, which gives the epoch date.
		Date paymentDate = new Date(intent.getLongExtra("current_payment_date", 0));
		Log.debug(TAG, "Do not notify " + loanId + " on " + paymentDate);
		Notifications.setNotified(loanId, paymentDate);
	}
}
