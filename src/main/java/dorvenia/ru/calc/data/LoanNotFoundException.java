/*
 * Checked exception that getOrCalculate passes on from CalculationUtils when a loan cannot be
 * loaded.
 */
package dorvenia.ru.calc.data;

public class LoanNotFoundException extends Exception {

    public LoanNotFoundException(String message) {
        super(message);
    }
}
