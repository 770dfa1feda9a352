/*
 * Checks every stored loan once per start and posts a reminder for a payment due a configured
 * number of days ahead. onStartCommand does nothing unless the app is licensed and notifications
 * are enabled. When both hold, it takes a wake lock and hands the work to run() on a new thread,
 * which releases the lock when done. run() loads each loan's calculation, picks a payment with
 * findPaymentForDate, and calls showNotification only on the day getNotificationDate yields.
 * Tapping the notification opens the loan's schedule, and swiping it away reaches
 * DismissNotificationReceiver.
 */
package dorvenia.ru.calc.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import dorvenia.ru.calc.R;
import dorvenia.ru.calc.data.Chest;
import dorvenia.ru.calc.data.LoanNotFoundException;
import dorvenia.ru.calc.data.Notifications;
import dorvenia.ru.calc.data.Settings;
import dorvenia.ru.calc.data.model.LoanCalculation;
import dorvenia.ru.calc.provider.LoancalcContract;
import dorvenia.ru.calc.provider.model.Loan;
import dorvenia.ru.calc.receiver.DismissNotificationReceiver;
import dorvenia.ru.calc.ui.activity.SplashActivity;
import dorvenia.ru.calc.util.CalculationUtils;
import dorvenia.ru.calc.util.DateUtils;
import dorvenia.ru.calc.util.FormatUtils;
import dorvenia.ru.calc.util.LocaleUtils;
import dorvenia.ru.calc.util.Log;
import dorvenia.ru.calc.util.NotificationUtils;

import com.zoom.loancalc.InfiniteLoanException;
import com.zoom.loancalc.Payment;

import java.util.Calendar;
import java.util.Date;

public class NotificationsService extends Service implements Runnable
{
	private static final String TAG = Log.getTag(NotificationsService.class);
	private PowerManager.WakeLock wakeLock;
	/**
	 * Assigned in onStartCommand before the worker thread starts, so showNotification finds it
	 * set.
	 */
	private NotificationManager notificationManager;

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@SuppressWarnings("deprecation")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Log.debug(TAG, "onStartCommand");
		if (!Chest.LicenseInfo.isLicensed())
		{
			// Every path returns START_NOT_STICKY, so the system does not recreate the service if
			// it is killed.
			return START_NOT_STICKY;
		}
		else
		{
			boolean enabled = Settings.Notifications.isEnabled();
			if (enabled)
			{
				acquireWakeLock();
				// Applied before run() reads any string resources through getString.
				LocaleUtils.updateLocale(this);

				notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

				// Reading the cursor and computing loans happen off the main thread.
				new Thread(this).start();

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				{
					// On API 19 and later, each start schedules the next run again.
					NotificationUtils.scheduleNotifications(this);
				}
			}
		}

		return START_NOT_STICKY;
	}

	protected void acquireWakeLock()
	{
		Log.debug(TAG, "acquire wake lock");
		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// One counted lock for all starts: each start acquires it and its run() releases it once.
		if (wakeLock == null)
		{
			wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
		}
		wakeLock.acquire();
	}

	@Override
	public void run()
	{
		// Queries all loans, with no filter and no sort order.
		Cursor loansCursor = getContentResolver().query(LoancalcContract.Loans.CONTENT_URI, null, null, null, null);
		if (loansCursor.moveToFirst())
		{
			Calendar today = Calendar.getInstance();
			// Time fields are cleared so today can be compared by exact milliseconds with dates
			// cleared the same way.
			DateUtils.clearTime(today);
			Log.debug(TAG, "today: " + today.getTime());
			do
			{
				Loan loan = new Loan(loansCursor);
				try
				{
					LoanCalculation calculation = CalculationUtils.loadLoanCalculation(this, loan.getId());
					// Loans whose calculation has no stats are skipped.
					if (!calculation.hasNoStats())
					{
						Payment payment = findPaymentForDate(today, calculation);
						if (payment != null)
						{
							// For a payment on the 15th and a setting of 3 days, this gives the
							// 12th at midnight.
							Calendar notificationDate = getNotificationDate(payment.getDate());
							Log.debug(TAG, "notification date: " + notificationDate.getTime().toString());

                            Log.debug(TAG, "notification for " + loan.getTitle() + ": (payment > 0.001f) = " + (payment.getAmount() > 0.001f));
                            Log.debug(TAG, "notification for " + loan.getTitle() + ": !Notifications.isNotified(" + loan.getId() + ", " + payment.getDate() + ")  = " + !Notifications.isNotified(loan.getId(), payment.getDate()));
							// Only the exact day triggers a reminder. A run on the 11th or the
							// 13th shows nothing for that payment.
							if (today.getTimeInMillis() == notificationDate.getTimeInMillis())
							{
								// Amounts at or below 0.001 are skipped, and so are payments
								// already recorded as notified.
								if (payment.getAmount() > 0.001f && !Notifications.isNotified(loan.getId(), payment.getDate()))
								{
									Log.debug(TAG, "showing notification for " + loan.getTitle());
									showNotification(loan.getId(), loan.getTitle(), payment);
								}
							}
						}
					}
				}
				catch (LoanNotFoundException e)
				{
					// A loan that cannot be found is logged, and the loop moves on to the next
					// one. A loan that throws InfiniteLoanException is skipped without logging.
					Log.logThrowable(TAG, e);
				}
				catch (InfiniteLoanException ignored)
				{
				}
			}
			while (loansCursor.moveToNext());
		}
		// Closed after the loop, so the cursor is released even when it has no rows.
		loansCursor.close();

		// The isHeld check avoids releasing a lock that is no longer held, because release throws
		// in that case.
		if (wakeLock.isHeld())
		{
			Log.debug(TAG, "release wake lock");
			wakeLock.release();
		}
	}

	/**
	 * Moves the payment date back by the configured number of days and clears the time. With a
	 * setting of 0, this is the payment day itself.
	 */
	protected Calendar getNotificationDate(Date paymentDate)
	{
		Calendar notificationDate = Calendar.getInstance();
		notificationDate.setTime(paymentDate);
		notificationDate.add(Calendar.DAY_OF_MONTH, -Settings.Notifications.getDay());
		DateUtils.clearTime(notificationDate);
		return notificationDate;
	}

	/**
	 * Returns the payment dated on the given day, comparing dates with their time cleared. A
	 * payment due today therefore wins over the stats' next payment.
	 */
	private Payment findPaymentForDate(Calendar date, LoanCalculation calculation)
	{
		for (Payment payment : calculation.getPayments())
		{
            Calendar paymentCalendar = Calendar.getInstance();
            paymentCalendar.setTime(payment.getDate());
            DateUtils.clearTime(paymentCalendar);
			if (paymentCalendar.getTimeInMillis() == date.getTimeInMillis())
			{
				return payment;
			}
		}
		// no payment falls on the date: use the one provided by the stats
		return calculation.getStats().getNextPayment();
	}

	@SuppressWarnings("deprecation")
	private void showNotification(long loanId, String loanTitle, Payment payment)
	{
		// The formatted amount and date are inserted into the localized template.
		String content = getString(R.string.notification_content, FormatUtils.formatCurrency(payment.getAmount()), FormatUtils.formatDate(payment.getDate()));

		Notification notification = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(getString(R.string.notification_loan_title, loanTitle))
				.setStyle(new NotificationCompat.BigTextStyle().bigText(content))
				.setContentText(content)
				.setTicker(content)
				.setContentIntent(createShowScheduleIntent(loanId, payment.getDate()))
				.setDeleteIntent(createDismissIntent(loanId, payment.getDate()))
				.setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
				.setOnlyAlertOnce(true)
				.build();

		// The loan id, cast to int, serves as the notification id, so a newer reminder for the
		// same loan replaces the earlier one.
		notificationManager.notify((int) loanId, notification);
	}

	private PendingIntent createShowScheduleIntent(long loanId, Date paymentDate)
	{
		// The date travels as epoch milliseconds under the same extra key that
		// DismissNotificationReceiver reads.
		Intent i = new Intent(this, SplashActivity.class);
		i.setAction("dorvenia.ru.calc.SHOW_SCHEDULE");
		i.setData(LoancalcContract.Loans.getLoanUri(loanId));
		i.putExtra("current_payment_date", paymentDate.getTime());
		// Request code 0: intents differing only in the data URI get separate PendingIntents. For
		// the same loan, the existing one is reused with this payment's date.
		return PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Built the same way as the show-schedule intent, with request code 0 and FLAG_UPDATE_CURRENT.
	 * Each loan therefore has one delete intent, and its date extra follows the latest
	 * notification.
	 */
	private PendingIntent createDismissIntent(long loanId, Date paymentDate)
	{
		Intent i = new Intent(this, DismissNotificationReceiver.class);
		i.setData(LoancalcContract.Loans.getLoanUri(loanId));
		i.putExtra("current_payment_date", paymentDate.getTime());
		return PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
