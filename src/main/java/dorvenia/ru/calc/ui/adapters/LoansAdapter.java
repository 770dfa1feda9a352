/*
 * Turns a cursor of loans into LoanRow views. The row whose id equals selectedId is bound as
 * highlighted, and rows whose ids are in checkedIds get the highlight background. All other rows
 * get the default background.
 */
package dorvenia.ru.calc.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;

import dorvenia.ru.calc.provider.model.Loan;
import dorvenia.ru.calc.ui.widget.LoanRow;

import java.util.List;

public class LoansAdapter extends CursorAdapter {

    private long selectedId;
    private List<Long> checkedIds;

    public LoansAdapter(Context context, Cursor cursor) {
        super(context, cursor, true);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return new LoanRow(context, new Loan(cursor));
    }

    public void setSelectedId(long id) {
        // Does not notify the list, so the change shows on the next bind.
        selectedId = id;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Loan loan = new Loan(cursor);

        LoanRow loanRow = (LoanRow) view;
        loanRow.bindHighlighted(loan, context, selectedId == loan.getId());
        // With no checked list set, every row gets the default background.
        if (checkedIds != null && checkedIds.contains(loan.getId())) {
            loanRow.setHighlightBackground(context);
        } else {
            loanRow.setDefaultBackground(context);
        }
    }

    public void setCheckedIds(List<Long> checkedIds) {
        this.checkedIds = checkedIds;
        notifyDataSetChanged();
    }
}
