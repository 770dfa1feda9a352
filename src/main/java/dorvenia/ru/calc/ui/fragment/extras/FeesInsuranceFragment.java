/*
 * Sets up the extras table for insurance and fee entries under loader id 2.
 */
package dorvenia.ru.calc.ui.fragment.extras;

import dorvenia.ru.calc.R;
import dorvenia.ru.calc.provider.model.Extra;

import java.util.ArrayList;
import java.util.Arrays;

public class FeesInsuranceFragment extends BaseExtraPaymentsFragment {

    @Override
    protected String getTitleText() {
        return getString(R.string.fees_and_insurance_title);
    }

    @Override
    protected int getLoaderId() {
        return 2;
    }

    @Override
    protected ArrayList<Integer> getAllowedPaymentTypes() {
        return new ArrayList<>(Arrays.asList(Extra.ExtraType.INSURANCE.toInt(), Extra.ExtraType.FEE.toInt()));
    }

    /**
     * With false here, addExtra opens the add screen directly and skips the purchase flow.
     */
    @Override protected boolean requiresLicense() { return false; }

}
