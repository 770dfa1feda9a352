/*
 * Turns a cursor of extra payments into ExtraPaymentDetailedRow views, shading odd positions and
 * tracking the selected rows by extra id. Rows report selection changes back to the adapter, which
 * updates its id list and sends the whole set as a long array to an optional listener.
 * setSelectedIds replaces that list and rebinds the visible rows.
 */
package dorvenia.ru.calc.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import dorvenia.ru.calc.provider.model.Extra;
import dorvenia.ru.calc.ui.widget.ExtraPaymentDetailedRow;
import dorvenia.ru.calc.util.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

public class ExtraPaymentsDetailedAdapter
        extends CursorAdapter implements ExtraPaymentDetailedRow.OnItemSelectListener {

    /**
     * Column widths handed to every row created in newView.
     */
    private final int[] columnWidths;
    private OnSelectedItemsChangeListener selectionListener;
    private List<Long> selectedIds;

    public ExtraPaymentsDetailedAdapter(Context context, Cursor cursor, int[] columnWidths) {
        // true turns on automatic requery when the cursor's data changes.
        super(context, cursor, true);
        this.columnWidths = columnWidths;
        selectedIds = new ArrayList<>();
    }

    public void setSelectionListener(OnSelectedItemsChangeListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public void onItemSelected(ExtraPaymentDetailedRow itemView) {
        // Adds without checking for an existing entry, then reports the full list, not just the
        // change.
        selectedIds.add(itemView.getExtra().getId());
        if (selectionListener != null) {
            selectionListener.onSelectedItemsChanged(ArrayUtils.toArray(selectedIds));
        }
    }

    public void setSelectedIds(List<Long> selectedIds) {
        // The caller's list is kept by reference, so later selects and deselects change it too.
        this.selectedIds = selectedIds;
        notifyDataSetChanged();
    }

    @Override
    public void onItemDeselected(ExtraPaymentDetailedRow itemView) {
        // Boxing to Long picks remove(Object): for id 3, remove(3) would instead drop the element
        // at index 3.
        selectedIds.remove(Long.valueOf(itemView.getExtra().getId()));
        if (selectionListener != null) {
            selectionListener.onSelectedItemsChanged(ArrayUtils.toArray(selectedIds));
        }
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ExtraPaymentDetailedRow itemView = (ExtraPaymentDetailedRow) view;
        // Position 0 is plain, 1 highlighted, 2 plain, and so on.
        boolean highlighted = cursor.getPosition() % 2 != 0;
        Extra extra = new Extra(cursor);

        itemView.bind(extra, highlighted, selectedIds.contains(extra.getId()));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // newView builds the row already bound, with the same highlight and selection rules as
        // bindView.
        boolean highlighted = cursor.getPosition() % 2 != 0;
        Extra extra = new Extra(cursor);
        boolean selected = selectedIds.contains(extra.getId());
        ExtraPaymentDetailedRow itemView = new ExtraPaymentDetailedRow(context, extra, highlighted,
                selected);
        // Only the first four entries are passed, so the array needs at least four.
        itemView.setColumnWidths(columnWidths[0], columnWidths[1], columnWidths[2], columnWidths[3]);
        itemView.setOnItemSelectListener(this);
        return itemView;

    }

    public interface OnSelectedItemsChangeListener {
        void onSelectedItemsChanged(long[] selectedIds);
    }
}
