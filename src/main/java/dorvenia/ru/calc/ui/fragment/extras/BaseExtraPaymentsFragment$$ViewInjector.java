/*
 * Binds BaseExtraPaymentsFragment's table list and its four column header views from an inflated
 * layout, and nulls them again. All lookups are required, and the header widths are later read to
 * size the table's cells.
 */
package dorvenia.ru.calc.ui.fragment.extras;

import dorvenia.ru.calc.R;

import butterknife.ButterKnife;

/**
 * <p> Injector for {@link BaseExtraPaymentsFragment}. </p>
 * 
 * @see dorvenia.ru.calc.ui.fragment.extras.BaseExtraPaymentsFragment
 *
 */
public class BaseExtraPaymentsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final dorvenia.ru.calc.ui.fragment.extras.BaseExtraPaymentsFragment target, Object source) {
    target.tableContent = (android.widget.ListView) finder.findRequiredView(source, R.id.table_content, "field 'mTableContent'");
    target.typeHeader = (android.widget.TextView) finder.findRequiredView(source, R.id.type_header, "field 'mTypeHeader'");
    target.documentNumberHeader = (android.widget.TextView) finder.findRequiredView(source, R.id.document_number_header, "field 'mDocumentNumberHeader'");
    target.dateHeader = (android.widget.TextView) finder.findRequiredView(source, R.id.date_header, "field 'mDateHeader'");
    target.amountHeader = (android.widget.TextView) finder.findRequiredView(source, R.id.amount_header, "field 'mAmountHeader'");
  }

  /**
   * After this, the fragment must not touch the table or headers until inject runs again.
   */
  public static void reset(dorvenia.ru.calc.ui.fragment.extras.BaseExtraPaymentsFragment target) {
    target.tableContent = null;
    target.typeHeader = null;
    target.documentNumberHeader = null;
    target.dateHeader = null;
    target.amountHeader = null;
  }
}
