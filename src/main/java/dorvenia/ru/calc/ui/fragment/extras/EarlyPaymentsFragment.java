/*
 * Sets up the extras table for early payments and rate changes: its title, loader id 3, the extra
 * types it shows, and a license requirement for adding.
 */
package dorvenia.ru.calc.ui.fragment.extras;

import dorvenia.ru.calc.R;
import dorvenia.ru.calc.data.Chest;
import dorvenia.ru.calc.provider.model.Extra;
import dorvenia.ru.calc.util.InAppBillingUtils;
import dorvenia.ru.calc.util.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class EarlyPaymentsFragment extends BaseExtraPaymentsFragment {

    @Override
    protected String getTitleText() {
        return getString(R.string.early_payments_title);
    }

    @Override
    protected int getLoaderId() {
        return 3;
    }

    @Override
    protected ArrayList<Integer> getAllowedPaymentTypes() {
        ArrayList<Integer> res = new ArrayList<>(Arrays.asList(
                Extra.ExtraType.CHANGE_RATE.toInt(),
                Extra.ExtraType.PAYMENT_FOR_DECREASE_TERM.toInt(),
                Extra.ExtraType.PAYMENT_FOR_DECREASE_LOAN_AMOUNT.toInt()));
        // The two monthly types are included only when the app is licensed or billing reported a
        // non-empty price. This also changes the loader query and the types offered on the add and
        // edit screens.
        if(Chest.LicenseInfo.isLicensed() || ! TextUtils.isEmpty(InAppBillingUtils.getPrice())) {
            res.add(Extra.ExtraType.PAYMENT_FOR_DECREASE_TERM_MONTHLY.toInt());
            res.add(Extra.ExtraType.PAYMENT_FOR_DECREASE_LOAN_AMOUNT_MONTHLY.toInt());
        }
        return res;
    }

    @Override protected boolean requiresLicense() { return true; }

}
