/*
 * Binds the three time-entry EditText fields of a NotificationPreferenceDialog to views found in a
 * given source, and clears them again in reset.
 */
package dorvenia.ru.calc.ui.widget;

import android.widget.EditText;

import butterknife.ButterKnife;

public class NotificationPreferenceDialog$$ViewInjector {
    /**
     * Each lookup is required, so the source must contain all three view ids; the quoted strings
     * name the fields in any lookup error.
     */
    public static void inject(ButterKnife.Finder finder, final dorvenia.ru.calc.ui.widget.NotificationPreferenceDialog target, Object source) {
        target.daysText = (EditText) finder.findRequiredView(source, 2131624181, "field 'mDaysText'");
        target.hourText = (EditText) finder.findRequiredView(source, 2131624182, "field 'mHourText'");
        target.minuteText = (EditText) finder.findRequiredView(source, 2131624183, "field 'mMinuteText'");
    }

    public static void reset(dorvenia.ru.calc.ui.widget.NotificationPreferenceDialog target) {
        target.daysText = null;
        target.hourText = null;
        target.minuteText = null;
    }
}
