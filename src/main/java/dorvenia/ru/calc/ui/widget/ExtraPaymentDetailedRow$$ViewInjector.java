/*
 * Assigns the five child views of ExtraPaymentDetailedRow by resource id, casting each to its
 * field's type, and reset nulls them. findRequiredView throws on a missing id, with the quoted
 * description used only in that message. The row injects right after inflating, before it attaches
 * a click listener to paymentType.
 */
package dorvenia.ru.calc.ui.widget;

import android.view.View;

import dorvenia.ru.calc.R;

import butterknife.ButterKnife;

public class ExtraPaymentDetailedRow$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final dorvenia.ru.calc.ui.widget.ExtraPaymentDetailedRow target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.m_document_number, "field 'mDocumentNumber'");
    target.documentNumber = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.m_payment_date, "field 'mPaymentDate'");
    target.paymentDate = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.m_payment_type, "field 'mPaymentType'");
    target.paymentType = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.m_payment_amount, "field 'mPaymentAmount'");
    target.paymentAmount = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.m_payment_type_container, "field 'mPaymentTypeContainer'");
    target.paymentTypeContainer = (android.widget.FrameLayout) view;
  }

  /**
   * Clears every reference that inject assigned.
   */
  public static void reset(dorvenia.ru.calc.ui.widget.ExtraPaymentDetailedRow target) {
    target.documentNumber = null;
    target.paymentDate = null;
    target.paymentType = null;
    target.paymentAmount = null;
    target.paymentTypeContainer = null;
  }
}
