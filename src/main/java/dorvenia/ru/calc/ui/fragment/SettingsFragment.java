/*
 * Shows the app's preference screen, passes preference changes to a SettingsChangeListener, and
 * ties the notification checkbox to an in-app purchase when the app is unlicensed. onCreate
 * registers the listener and, for unlicensed users, calls updateLicenseSummary. That method either
 * arms the checkbox click for a purchase, or disables the box and waits for billing setup through
 * onIabSetupFinished, which runs it again. A successful purchase callback checks the box and
 * removes its click handler.
 */
package dorvenia.ru.calc.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.Toast;

import dorvenia.ru.calc.R;
import dorvenia.ru.calc.SettingsChangeListener;
import dorvenia.ru.calc.billing.IabHelper;
import dorvenia.ru.calc.billing.IabResult;
import dorvenia.ru.calc.billing.Purchase;
import dorvenia.ru.calc.data.Chest;
import dorvenia.ru.calc.data.Settings;
import dorvenia.ru.calc.util.InAppBillingUtils;
import dorvenia.ru.calc.util.Log;
import dorvenia.ru.calc.util.TextUtils;

public class SettingsFragment extends PreferenceFragment implements
    Preference.OnPreferenceClickListener,
    IabHelper.OnIabSetupFinishedListener
{

    private static final String tag = Log.getTag(SettingsFragment.class);

    /**
     * Lets the anonymous purchase listener in onPreferenceClick log under this fragment's tag.
     */
    static String getLogTag() {
        return tag;
    }

    private SettingsChangeListener settingsChangeListener;
    private CheckBoxPreference notificationPreference;

    /**
     * The summary is a string resource, plus the price in parentheses when InAppBillingUtils
     * reports a non-empty one. If billing setup has succeeded, a click starts a purchase.
     * Otherwise the box is disabled and, while setup is still running, this fragment registers so
     * that onIabSetupFinished can rerun this method.
     */
    protected void updateLicenseSummary() {
        String summary = getString(2131099982);
        if (!TextUtils.isEmpty(InAppBillingUtils.getPrice())) {
            summary += " (" + InAppBillingUtils.getPrice() + ")";
        }
        notificationPreference.setSummary(summary);
        if (InAppBillingUtils.isSetupSuccessful()) {
            notificationPreference.setOnPreferenceClickListener(this);
        }
        else {
            if (InAppBillingUtils.isSetupInProgress()) {
                InAppBillingUtils.addSetupListener(this);
            }
            notificationPreference.setEnabled(false);
        }
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        updateLicenseSummary();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.debug(tag, "onActivityResult");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preferences);
        // The same instance is registered below and unregistered in onDestroy; both calls need
        // this one reference.
        settingsChangeListener = new SettingsChangeListener(getActivity());

        // Attach a listener to the changes
        getPreferenceManager()
            .getSharedPreferences()
            .registerOnSharedPreferenceChangeListener(settingsChangeListener);

        // locate and manage language setting
        Preference languagePreference = findPreference("set_language");
        languagePreference.setSummary(Settings.getLanguageName());

        notificationPreference = (CheckBoxPreference) findPreference("notification");
        // Licensed users keep the checkbox with no purchase handling and the default summary.
        if (!Chest.LicenseInfo.isLicensed()) {
            updateLicenseSummary();
        }
    }

    @Override
    public void onDestroy() {
        getPreferenceManager()
            .getSharedPreferences()
            .unregisterOnSharedPreferenceChangeListener(settingsChangeListener);
        super.onDestroy();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (InAppBillingUtils.isSetupSuccessful()) {
            // Passes request code 192, the class name and a listener to InAppBillingUtils. On
            // success the listener stops treating clicks as purchases, clears the price summary
            // and checks the box.
            InAppBillingUtils.startPurchase(getActivity(), 192,
                getClass().getSimpleName(),
                new IabHelper.OnIabPurchaseFinishedListener()
            {
                @Override
                public void onIabPurchaseFinished(IabResult result, Purchase info) {
                    if (result.isSuccess()) {
                        Log.debug(SettingsFragment.getLogTag(), "item purchased: " + info.toString());
                        notificationPreference.setOnPreferenceClickListener(null);
                        notificationPreference.setSummary(null);
                        notificationPreference.setChecked(true);
                    }
                }
            }
            );
        }
        else {
            // Billing setup has not succeeded, so a long toast with a string resource is shown
            // instead of a purchase.
            Toast.makeText(getActivity(), 2131099943, Toast.LENGTH_LONG).show();
        }
        // Resets the check that the click toggled, so along this click path only the purchase
        // callback sets the box checked. Returning true marks the click as handled.
        notificationPreference.setChecked(false);
        return true;
    }

}
