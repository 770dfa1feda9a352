/*
 * Row view that shows one loan: its type icon, rate, title, amount, period and monthly payment.
 * The constructor inflates widget_loan_row into itself, injects the children and binds the loan.
 * bind is bindHighlighted with highlighted set to false. The highlighted flag only toggles two
 * marker views; the background is set separately through setHighlightBackground or
 * setDefaultBackground.
 */
package dorvenia.ru.calc.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dorvenia.ru.calc.R;
import dorvenia.ru.calc.provider.model.Loan;
import dorvenia.ru.calc.util.FormatUtils;

import butterknife.ButterKnife;

public class LoanRow extends RelativeLayout {

    protected ImageView creditTypeImage;
    protected TextView percentText;
    protected TextView titleText;
    protected TextView amountText;
    protected TextView periodText;
    protected TextView monthlyPaymentText;
    protected View highlightView1;
    protected View highlightView2;


    public LoanRow(Context context, Loan loan) {
        super(context);
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.widget_loan_row, this, true);
        ButterKnife.inject(view);

        bind(loan, context);
    }

    public void setHighlightBackground(Context context) {
        setBackground(context.getResources().getDrawable(R.drawable.divider_selected_list_item));
    }

    public void bind(Loan loan, Context context) {
        bindHighlighted(loan, context, false);
    }

    public void bindHighlighted(Loan loan, Context context, boolean highlighted) {
        // Only ANNUITY and GRADE set an image; for any other type the image stays as it was from
        // the previous bind or the layout.
        if (loan.getType() == Loan.LoanType.ANNUITY)
            creditTypeImage.setImageResource(R.drawable.annuity);
        else if (loan.getType() == Loan.LoanType.GRADE)
            creditTypeImage.setImageResource(R.drawable.grade);

        percentText.setText(FormatUtils.formatPercent(loan.getRate()));
        titleText.setText(loan.getTitle());
        amountText.setText(FormatUtils.formatCurrency(loan.getAmount()));

        // The period text fills the loan_period_format resource with the long-formatted first
        // payment date and the term.
        final String period = context.getResources().getString(R.string.loan_period_format,
                FormatUtils.formatLongDate(loan.getFirstPaymentDate()),
                loan.getTerm());
        periodText.setText(period);

        final String monthlyPayment = context.getResources().getString(R.string.loan_monthly_payment_format,
                FormatUtils.formatCurrency(loan.getMonthlyPayment()));
        monthlyPaymentText.setText(monthlyPayment);

        if (highlighted) {
            highlightView1.setVisibility(VISIBLE);
            highlightView2.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the markers' space, so the row layout is the same
            // whether highlighted or not.
            highlightView1.setVisibility(INVISIBLE);
            highlightView2.setVisibility(INVISIBLE);
        }
    }

    public void setDefaultBackground(Context context) {
        setBackground(context.getResources().getDrawable(R.drawable.divider_default));
    }
}
