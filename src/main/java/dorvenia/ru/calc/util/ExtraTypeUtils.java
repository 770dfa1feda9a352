/*
 * Maps each stored extra type to values other code needs: the library's numeric type code, an
 * icon, a full and a short title resource, and the group of related types. Each mapper is a switch
 * on the enum. getCalculatorExtraType throws for types without a library code, while the resource
 * mappers return 0 for types they don't cover. getSiblingTypes groups types by their stored
 * integer codes using two fixed lists.
 */
package dorvenia.ru.calc.util;

import dorvenia.ru.calc.R;
import dorvenia.ru.calc.provider.model.Extra.ExtraType;

import java.util.Arrays;
import java.util.List;

public class ExtraTypeUtils {

    /**
     * Codes of types that change the loan itself: rate changes and one-off or monthly extra
     * payments.
     */
    private static List<Integer> loanExtraTypeCodes = Arrays.asList(
            ExtraType.PAYMENT_FOR_DECREASE_LOAN_AMOUNT.toInt(),
            ExtraType.CHANGE_RATE.toInt(),
            ExtraType.PAYMENT_FOR_DECREASE_TERM.toInt(),
            ExtraType.PAYMENT_FOR_DECREASE_LOAN_AMOUNT_MONTHLY.toInt(),
            ExtraType.PAYMENT_FOR_DECREASE_TERM_MONTHLY.toInt()
    );

    /**
     * Codes of the extra cost types; getSiblingTypes checks this list first.
     */
    private static List<Integer> feeTypeCodes = Arrays.asList(
            ExtraType.FEE.toInt(),
            ExtraType.INSURANCE.toInt()
    );

    // Maps the stored extra type to the type code used by the calculation library
    public static int getCalculatorExtraType(ExtraType type) {
        int value;
        switch (type) {
            case FEE:
                value = 5;
                break;
            case CHANGE_RATE:
                value = 2;
                break;
            case INSURANCE:
                value = 4;
                break;
            // Monthly variants get the same library code as their one-off type; CalculationUtils
            // expands them into one entry per month before the library sees them.
            case PAYMENT_FOR_DECREASE_LOAN_AMOUNT:
            case PAYMENT_FOR_DECREASE_LOAN_AMOUNT_MONTHLY:
                value = 1;
                break;
            case PAYMENT_FOR_DECREASE_TERM:
            case PAYMENT_FOR_DECREASE_TERM_MONTHLY:
                value = 3;
                break;
            default:
                throw new IllegalArgumentException("Calculator doesn't have extra type " + type);
        }
        return value;
    }

    /**
     * Monthly variants share the icons of their one-off types; any type not listed gives 0.
     */
    public static int getIconResource(ExtraType type) {
        int value;
        switch (type) {
            case FEE:
                value = R.drawable.ic_fee;
                break;
            case CHANGE_RATE:
                value = R.drawable.ic_percent;
                break;
            case INSURANCE:
                value = R.drawable.ic_insurance;
                break;
            case PAYMENT_FOR_DECREASE_LOAN_AMOUNT:
            case PAYMENT_FOR_DECREASE_LOAN_AMOUNT_MONTHLY:
                value = R.drawable.ic_loan_amount_decrease;
                break;
            case PAYMENT_FOR_DECREASE_TERM:
            case PAYMENT_FOR_DECREASE_TERM_MONTHLY:
                value = R.drawable.ic_clock;
                break;
            default:
                value = 0;
        }
        return value;
    }

    /**
     * Unlike the icons, monthly variants get their own title strings here.
     */
    public static int getTitleResource(ExtraType type) {
        int value;
        switch (type) {
            case FEE:
                value = R.string.extra_name_fee;
                break;
            case CHANGE_RATE:
                value = R.string.extra_name_percent;
                break;
            case INSURANCE:
                value = R.string.extra_name_insurance;
                break;
            case PAYMENT_FOR_DECREASE_LOAN_AMOUNT:
                value = R.string.extra_name_loan_amount;
                break;
            case PAYMENT_FOR_DECREASE_TERM:
                value = R.string.extra_name_term;
                break;
            case PAYMENT_FOR_DECREASE_LOAN_AMOUNT_MONTHLY:
                value = R.string.extra_name_loan_amount_monthly;
                break;
            case PAYMENT_FOR_DECREASE_TERM_MONTHLY:
                value = R.string.extra_name_term_monthly;
                break;
            default:
                value = 0;
        }
        return value;
    }

    /**
     * Only the five one-off types have short titles; both monthly variants fall to the default and
     * give 0.
     */
    public static int getShortTitleResource(ExtraType type) {
        int value;
        switch (type) {
            case FEE:
                value = R.string.extra_name_short_fee;
                break;
            case CHANGE_RATE:
                value = R.string.extra_name_short_percent;
                break;
            case INSURANCE:
                value = R.string.extra_name_short_insurance;
                break;
            case PAYMENT_FOR_DECREASE_LOAN_AMOUNT:
                value = R.string.extra_name_short_loan_amount;
                break;
            case PAYMENT_FOR_DECREASE_TERM:
                value = R.string.extra_name_short_term;
                break;
            default:
                value = 0;
        }
        return value;
    }

    /**
     * Returns the shared fixed-size list from Arrays.asList, including the given type's own code;
     * a type in neither list throws IllegalArgumentException.
     */
    public static List<Integer> getSiblingTypes(ExtraType type){
        List<Integer> value;
        if(feeTypeCodes.contains(type.toInt())){
            value = feeTypeCodes;
        } else if(loanExtraTypeCodes.contains(type.toInt())){
            value = loanExtraTypeCodes;
        } else {
            throw new IllegalArgumentException("There are no siblings for type: " + type);
        }
        return value;
    }


}
