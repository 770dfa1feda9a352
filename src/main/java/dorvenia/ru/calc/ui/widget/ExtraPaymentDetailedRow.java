/*
 * A selectable table row for one extra payment. bind stores the Extra and its highlighted and
 * selected flags, fills the number, date and amount columns, and then refreshes the icon and
 * background from those flags. A tap on the type icon toggles the selection, but only when a
 * listener is registered. toggleSelection picks the callback from the state before the flip, then
 * inverts the flag and redraws. While selected, the icon is a check mark and the selected
 * background takes priority over the highlighted one.
 */
package dorvenia.ru.calc.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import dorvenia.ru.calc.R;
import dorvenia.ru.calc.provider.model.Extra;
import dorvenia.ru.calc.util.ExtraTypeUtils;
import dorvenia.ru.calc.util.FormatUtils;

import butterknife.ButterKnife;

public class ExtraPaymentDetailedRow extends TableRow implements View.OnClickListener {

    protected TextView documentNumber;
    protected TextView paymentDate;
    protected ImageView paymentType;
    protected TextView paymentAmount;
    protected FrameLayout paymentTypeContainer;

    /**
     * Kept for getExtra and so that toggleSelection can restore the type icon after deselecting.
     */
    private Extra extra;
    private boolean selected;
    private boolean highlighted;
    private OnItemSelectListener itemSelectListener;


    public ExtraPaymentDetailedRow(final Context context, final Extra extra, boolean highlighted, boolean selected) {
        super(context);

        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.widget_extra_payment_row, this, true);
        ButterKnife.inject(view);
        // Only the icon is clickable, not the whole row.
        paymentType.setOnClickListener(this);

        bind(extra, highlighted, selected);
    }

    /**
     * Priority is selected, then highlighted, then plain: a row that is both selected and
     * highlighted shows the selected drawable.
     */
    protected void updateBackground() {
        Context context = getContext();
        if (selected) {
            setBackground(context.getResources().getDrawable(R.drawable.divider_selected_list_item));
        } else if (highlighted) {
            setBackground(context.getResources().getDrawable(R.drawable.divider_odd_list_item));
        } else {
            setBackground(context.getResources().getDrawable(R.drawable.divider_even_list_item));
        }
    }

    /**
     * Must be called after construction, when the injected children and their layout params exist.
     */
    public void setColumnWidths(int typeColumn, int numberColumn, int dateColumn, int paymentColumn) {
        paymentTypeContainer.getLayoutParams().width = typeColumn;
        documentNumber.setWidth(numberColumn);
        paymentDate.setWidth(dateColumn);
        paymentAmount.setWidth(paymentColumn);
    }

    /**
     * While selected, the check mark replaces the type icon; deselecting restores the icon mapped
     * from the type.
     */
    protected void updatePaymentIcon(Extra.ExtraType type, boolean selected) {
        if (!selected)
            paymentType.setImageResource(ExtraTypeUtils.getIconResource(type));
        else
            paymentType.setImageResource(R.drawable.ic_action_check_mark);
    }

    /**
     * The odd parameter is stored as highlighted, which drives the alternating background.
     */
    public void bind(final Extra extra, boolean odd, final boolean selected) {
        this.extra = extra;
        this.selected = selected;
        this.highlighted = odd;

        this.documentNumber.setText(extra.getDocumentNumber());
        this.paymentDate.setText(FormatUtils.formatDate(extra.getDate()));
        if (extra.getType() == Extra.ExtraType.CHANGE_RATE)
            this.paymentAmount.setText(FormatUtils.formatPercent(extra.getAmount()));
        else
            this.paymentAmount.setText(FormatUtils.formatCurrency(extra.getAmount()));

        updatePaymentIcon(extra.getType(), selected);
        updateBackground();
    }

    /**
     * Example: an unselected row calls onItemSelected, then becomes selected with a check mark and
     * the selected background; calling it again calls onItemDeselected and reverts both.
     */
    public void toggleSelection() {
        if (this.selected) {
            if (itemSelectListener != null) itemSelectListener.onItemDeselected(this);
        } else {
            if (itemSelectListener != null) itemSelectListener.onItemSelected(this);
        }
        this.selected = !this.selected;
        updatePaymentIcon(extra.getType(), this.selected);
        updateBackground();
    }

    public Extra getExtra() {
        return this.extra;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.m_payment_type:
                // Without a listener, taps on the icon change nothing.
                if (null != itemSelectListener)
                    toggleSelection();
                break;
        }
    }

    public void setOnItemSelectListener(final OnItemSelectListener onItemSelectListener) {
        this.itemSelectListener = onItemSelectListener;
    }

    public interface OnItemSelectListener {

        void onItemSelected(ExtraPaymentDetailedRow item);

        void onItemDeselected(ExtraPaymentDetailedRow item);
    }
}
