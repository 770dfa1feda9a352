/*
 * Pairs a loan with its list of extras as one record for export and import. It holds both
 * references as given and adds no logic.
 */
package dorvenia.ru.calc.provider.model;

import java.util.List;

/**
 * A loan with its extras: the record ImportExportUtil exports and imports.
 */
public class LoanFull {

    private Loan loan;
    private List<Extra> extras;

    public LoanFull(Loan loan, List<Extra> extras) {
        this.loan = loan;
        this.extras = extras;
    }

    public Loan getLoan() {
        return loan;
    }

    public List<Extra> getExtras() {
        return extras;
    }
}
