/*
 * Looks up the five child views of ExtraPaymentBriefRow by resource id, casting each to its
 * field's type, and reset nulls them again. findRequiredView throws when an id is missing, and the
 * quoted text only labels that error. The row calls inject right after inflating
 * widget_extra_payment_row, and its constructor relies on these fields being set.
 */
package dorvenia.ru.calc.ui.widget;

import android.view.View;

import dorvenia.ru.calc.R;

import butterknife.ButterKnife;

public class ExtraPaymentBriefRow$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final dorvenia.ru.calc.ui.widget.ExtraPaymentBriefRow target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.m_payment_type_container, "field 'mTypeContainer'");
    target.typeContainer = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.m_payment_type, "field 'mPaymentType'");
    target.paymentType = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.m_document_number, "field 'mDocumentNumber'");
    target.documentNumber = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.m_payment_date, "field 'mPaymentDate'");
    target.paymentDate = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.m_payment_amount, "field 'mPaymentAmount'");
    target.paymentAmount = (android.widget.TextView) view;
  }

  /**
   * Clears every reference that inject assigned.
   */
  public static void reset(dorvenia.ru.calc.ui.widget.ExtraPaymentBriefRow target) {
    target.typeContainer = null;
    target.paymentType = null;
    target.documentNumber = null;
    target.paymentDate = null;
    target.paymentAmount = null;
  }
}
