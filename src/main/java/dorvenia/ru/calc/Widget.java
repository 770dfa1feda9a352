/*
 * App widget provider that shows one associated loan calculation per widget instance and tracks
 * the widget lifecycle. onUpdate reapplies the locale, then for each widget id builds RemoteViews
 * from the widget_controller layout, binds them and pushes them to AppWidgetManager. Without a
 * license the widget shows an offer text. With one, it looks up the loan id linked to the widget
 * and shows that calculation's title, date and rate from CalculationCache, or an error text.
 * Deleting widgets drops their loan links, and enabling or disabling the provider schedules or
 * cancels periodic updates.
 */
package dorvenia.ru.calc;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import dorvenia.ru.calc.data.CalculationCache;
import dorvenia.ru.calc.data.Chest;
import dorvenia.ru.calc.data.LoanNotFoundException;
import dorvenia.ru.calc.data.WidgetLoanAssociations;
import dorvenia.ru.calc.data.model.LoanCalculation;
import dorvenia.ru.calc.ui.activity.WidgetConfigActivity;
import dorvenia.ru.calc.util.FormatUtils;
import dorvenia.ru.calc.util.InAppBillingUtils;
import dorvenia.ru.calc.util.LocaleUtils;
import dorvenia.ru.calc.util.Log;
import dorvenia.ru.calc.util.TextUtils;
import dorvenia.ru.calc.util.WidgetUtils;

import com.zoom.loancalc.InfiniteLoanException;

import java.util.Arrays;

public class Widget extends AppWidgetProvider {

    private static final String TAG = Log.getTag(Widget.class);

    private void updateWidget(Context context, int appWidgetId) {
        RemoteViews widgetView = new RemoteViews(context.getPackageName(), R.layout.widget_controller);
        bindViews(context, appWidgetId, widgetView);
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, widgetView);
    }

    private void bindViews(Context context, int appWidgetId, RemoteViews widgetView) {
        // Every tap opens WidgetConfigActivity as a configure action that carries this widget's
        // id.
        Intent intent = new Intent(context, WidgetConfigActivity.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        // Using the widget id as the request code keeps a separate PendingIntent for each widget;
        // with one shared code, intents that differ only in extras would map to a single
        // PendingIntent.
        PendingIntent pending = PendingIntent.getActivity(context, appWidgetId, intent, 0);

        if (!Chest.LicenseInfo.isLicensed()) {

            widgetView.setViewVisibility(R.id.widget_offer_view, View.VISIBLE);
            // When a price is known it is appended in parentheses; for example, a price of "99"
            // turns the text into the offer string followed by "(99)".
            String s = context.getResources().getString(R.string.widget_get_pro_version);
            if (!TextUtils.isEmpty(InAppBillingUtils.getPrice()))
                s = s + "(" + InAppBillingUtils.getPrice() + ")";
            widgetView.setTextViewText(R.id.widget_offer_text, s);
            // Both branches attach the same configure intent to this view id.
            widgetView.setOnClickPendingIntent(2131624194, pending);
            /* Демо-версия. */

        } else {

            widgetView.setOnClickPendingIntent(2131624194, pending);

            long calculationId = WidgetLoanAssociations.getLoanId(appWidgetId);
            LoanCalculation calc = null;
            try {
                // A missing loan and loan parameters that give an infinite loan both land in the
                // catch block, which blanks the fields and shows the offer area with the matching
                // message; calc then stays null, so the success block below is skipped.
                calc = CalculationCache.getOrCalculate(context, calculationId);
            } catch (LoanNotFoundException | InfiniteLoanException ex) {
                Log.logThrowable(TAG, ex);
                widgetView.setTextViewText(R.id.caption_view, "");
                widgetView.setTextViewText(R.id.expected_date_view, "");
                widgetView.setTextViewText(R.id.expected_rate_view, "");
                widgetView.setViewVisibility(R.id.widget_offer_view, View.VISIBLE);
                if (ex instanceof InfiniteLoanException)
                    widgetView.setTextViewText(R.id.widget_offer_text,
                            context.getResources().getString(R.string.invalid_loan_parameters));
                else
                    widgetView.setTextViewText(R.id.widget_offer_text,
                            context.getResources().getString(R.string.no_loan_associated));
            }

            if (calc != null) {
                // The offer area is hidden so that only the loan fields show.
                widgetView.setViewVisibility(R.id.widget_offer_view, View.GONE);
                widgetView.setTextViewText(R.id.caption_view, calc.getTitle());
                widgetView.setTextViewText(R.id.expected_date_view, FormatUtils.formatDate(calc.getIssueDate()));
                widgetView.setTextViewText(R.id.expected_rate_view, FormatUtils.formatCurrency(calc.getRate()));
                widgetView.setTextViewText(R.id.title_view, context.getString(R.string.app_name_short));
            }
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

        Log.debug(TAG, "onDeleted: " + Arrays.toString(appWidgetIds));

        // Each removed widget's loan link is dropped, so WidgetLoanAssociations keeps no ids of
        // deleted widgets.
        for (int appWidgetId : appWidgetIds)
            WidgetLoanAssociations.remove(appWidgetId);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);

        Log.debug(TAG, "onDisabled");

        /* Больше не нужно будить фоновый таск */
        WidgetUtils.cancelScheduledUpdates(context);
        /* Если все виджеты удалены, чистим все привязки. */
        WidgetLoanAssociations.clear();
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

        /* Запускаем таск, который будет через определённые промежутки времени
         * делать обновление привязанных виджетов. */
        WidgetUtils.scheduleDailyUpdate(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        Log.debug(TAG, "onUpdate: "+Arrays.toString(appWidgetIds));

        // The locale is updated before the loop, so every widget in this batch loads its strings
        // after the change.
        LocaleUtils.updateLocale(context);

        for (int appWidgetId : appWidgetIds)
            updateWidget(context, appWidgetId);
    }
}
