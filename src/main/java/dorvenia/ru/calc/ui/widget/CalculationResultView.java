/*
 * Compound view that shows the summary of a loan calculation. initViews inflates
 * widget_calculation_result into this LinearLayout, injects the child fields and makes the two
 * current-payment containers clickable. A click on either container sends a SHOW_SCHEDULE
 * broadcast. showCalculation reads the figures from the calculation's Stats and formats them with
 * FormatUtils. It also derives two rounded percentages, one feeding the principal progress bar and
 * one the interest pie.
 */
package dorvenia.ru.calc.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import dorvenia.ru.calc.R;
import dorvenia.ru.calc.data.model.LoanCalculation;
import dorvenia.ru.calc.util.FormatUtils;

import butterknife.ButterKnife;

import com.zoom.loancalc.Stats;

/**
 * Click events from the two current-payment containers arrive here through onClick.
 */
public class CalculationResultView extends LinearLayout implements View.OnClickListener {

    /**
     * These fields are filled by the generated injector and stay null until initViews has run.
     */
    protected ViewGroup currentPaymentAmountContainer;
    protected ViewGroup currentPaymentDateContainer;

    protected TextView currentPaymentAmountText;
    protected TextView currentPaymentDateText;

    protected TextView alreadyPaidPrincipalText;
    protected TextView owingText;
    protected TextView totalLoanAmountText;
    protected TextView paidPrincipalPercentText;
    protected ProgressBar principalProgress;
    protected TextView totalInterest;
    protected TextView alreadyPaidInterestPercent;
    protected TextView alreadyPaidInterest;
    protected PieProgressView interestProgress;
    protected TextView totalFeeText;
    protected TextView totalInsurancePaidText;
    protected TextView totalOverpayText;


    public CalculationResultView(final Context context) {
        super(context);
        initViews();
    }

    public CalculationResultView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CalculationResultView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CalculationResultView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        // attachToRoot is true, so the inflated children become children of this view; injection
        // must come after this because it looks the ids up among them.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_calculation_result, this, true);
        ButterKnife.inject(this);

        // Listeners are attached only after injection, since the containers are null before it.
        currentPaymentDateContainer.setOnClickListener(this);
        currentPaymentAmountContainer.setOnClickListener(this);
    }

    private void showSchedule() {
        // Sends an implicit broadcast with this action; the view itself opens nothing.
        Intent intent = new Intent("dorvenia.ru.calc.SHOW_SCHEDULE");
        getContext().sendBroadcast(intent);
    }

    public void showCalculation(LoanCalculation calculation) {
        Stats stats = calculation.getStats();

        currentPaymentAmountText.setText(FormatUtils.formatCurrency(calculation.getRate()));
        currentPaymentDateText.setText(FormatUtils.formatDate(calculation.getIssueDate()));

        alreadyPaidPrincipalText.setText(FormatUtils.formatCurrency(stats.getPaidPrincipal()));
        owingText.setText(FormatUtils.formatCurrency(stats.getOwing()));
        totalLoanAmountText.setText(FormatUtils.formatCurrency(stats.getLoanAmount()));

        // Adding 0.5 before the int cast rounds a non-negative fractional percentage to the
        // nearest whole number, e.g. 1,250 paid of 5,000 gives 25.0 and then 25, and 2 of 3 gives
        // 66.67 and then 67.
        int percent = (int) ((stats.getPaidPrincipal() / stats.getLoanAmount() * 100) + 0.5d);
        paidPrincipalPercentText.setText(FormatUtils.formatPercent(percent));

        // The same rounded value drives both the label and the bar, so the two always agree.
        principalProgress.setProgress(percent);

        totalInterest.setText(FormatUtils.formatCurrency(stats.getTotalInterest()));
        alreadyPaidInterest.setText(FormatUtils.formatCurrency(stats.getPaidInterest()));

        // Uses the same rounding as the principal percentage, applied to paid interest over total
        // interest.
        int interestPercent = (int) ((stats.getPaidInterest() / stats.getTotalInterest() * 100) + 0.5d);

        alreadyPaidInterestPercent.setText(FormatUtils.formatPercent(interestPercent));

        interestProgress.setProgress(interestPercent);

        totalFeeText.setText(FormatUtils.formatCurrency(stats.getTotalFee()));
        totalInsurancePaidText.setText(FormatUtils.formatCurrency(stats.getTotalInsurance()));
        totalOverpayText.setText(FormatUtils.formatCurrency(stats.getTotalOverpay()));
    }

    @Override
    public void onClick(final View v) {
        // Both container ids lead to the schedule broadcast; clicks with any other id are ignored.
        switch (v.getId()) {
            case R.id.current_payment_date_container:
            case R.id.current_payment_amount_container:
                showSchedule();
                break;
        }
    }
}
