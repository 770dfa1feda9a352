/*
 * Listens on the provider's content uri and its descendants, and reacts to any change by clearing
 * every stored calculation and refreshing all widgets. Nothing happens until register is called;
 * onChange runs on the given Handler's thread.
 */
package dorvenia.ru.calc.data;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import dorvenia.ru.calc.provider.LoancalcContract;
import dorvenia.ru.calc.util.WidgetUtils;

/**
 * Drops the cached calculations and updates the widgets on any change under the provider's uri.
 * It writes nothing to the provider, so it never triggers itself.
 */
public class DataObserver extends ContentObserver {

    private final Context context;

    public DataObserver(Context context, Handler handler) {
        super(handler);
        this.context = context;
    }

    public void register() {
        context.getContentResolver().registerContentObserver(LoancalcContract.CONTENT_URI, true, this);
    }

    @Override
    public void onChange(boolean selfChange) {
        CalculationCache.clear();
        WidgetUtils.updateAllWidgets(context);
    }
}
