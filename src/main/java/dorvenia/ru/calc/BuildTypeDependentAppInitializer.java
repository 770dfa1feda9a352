package dorvenia.ru.calc;

/**
 * Инициализация, зависящая от типа сборки. В этой сборке ничего не делает.
 */
public class BuildTypeDependentAppInitializer {

    /**
     * Called from LoancalcApplication.onCreate after the data stores and billing are initialised.
     */
    public static void initialize(LoancalcApplication loancalcApplication) {
    }
}
