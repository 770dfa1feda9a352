/*
 * A compact row that shows one extra payment with no selection or clicks. The constructor inflates
 * the shared widget_extra_payment_row layout into itself and injects the child views. It then
 * binds the type icon, date, amount and alternating background, sets column widths, and hides the
 * document number column.
 */
package dorvenia.ru.calc.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dorvenia.ru.calc.R;
import dorvenia.ru.calc.provider.model.Extra;
import dorvenia.ru.calc.util.ExtraTypeUtils;
import dorvenia.ru.calc.util.FormatUtils;

import butterknife.ButterKnife;

public class ExtraPaymentBriefRow extends LinearLayout {

    protected FrameLayout typeContainer;
    protected ImageView paymentType;
    protected TextView documentNumber;
    protected TextView paymentDate;
    protected TextView paymentAmount;

    public ExtraPaymentBriefRow(final Context context, final Extra extra, boolean odd, final int[] columnWidths) {
        super(context);
        final View view = LayoutInflater.from(context).inflate(R.layout.widget_extra_payment_row, this, true);
        // With attachToRoot true, inflate returns this row, so injection fills this row's own
        // fields.
        ButterKnife.inject(view);
        bind(extra, odd);
        // Only columnWidths[0] is read, and it sizes all three visible columns; an empty array
        // throws.
        typeContainer.getLayoutParams().width = columnWidths[0];
        paymentDate.setWidth(columnWidths[0]);
        paymentAmount.setWidth(columnWidths[0]);
        documentNumber.setVisibility(View.GONE);
    }

    public void bind(final Extra extra, boolean odd) {
        this.paymentType.setImageResource(ExtraTypeUtils.getIconResource(extra.getType()));
        this.paymentDate.setText(FormatUtils.formatDate(extra.getDate()));
        // A CHANGE_RATE amount is a rate, so it is shown as a percent; every other type is shown
        // as currency.
        if (extra.getType() == Extra.ExtraType.CHANGE_RATE)
            this.paymentAmount.setText(FormatUtils.formatPercent(extra.getAmount()));
        else
            this.paymentAmount.setText(FormatUtils.formatCurrency(extra.getAmount()));
        // Alternating drawables give the list a zebra pattern, and the caller passes odd per
        // position.
        if (odd)
            setBackground(getContext().getResources().getDrawable(R.drawable.divider_odd_list_item));
        else
            setBackground(getContext().getResources().getDrawable(R.drawable.divider_even_list_item));
    }
}
