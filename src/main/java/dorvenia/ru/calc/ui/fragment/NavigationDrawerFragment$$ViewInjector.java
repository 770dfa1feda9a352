/*
 * Binds NavigationDrawerFragment's view fields to views in its inflated layout through
 * ButterKnife's Finder, and clears them again. Every lookup is required, so inject must get a
 * layout that contains all nine ids.
 */
package dorvenia.ru.calc.ui.fragment;

import dorvenia.ru.calc.R;

import butterknife.ButterKnife;

/**
 * <p> Injector for {@link NavigationDrawerFragment}. </p>
 * 
 * @see dorvenia.ru.calc.ui.fragment.NavigationDrawerFragment
 *
 */
public class NavigationDrawerFragment$$ViewInjector {
  /**
   * The last argument of each lookup is only a description for the failure message.
   */
  public static void inject(ButterKnife.Finder finder, final dorvenia.ru.calc.ui.fragment.NavigationDrawerFragment target, Object source) {
    target.orderLoanTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.drawer_menu_order_loan, "field 'mOrderLoanTextView'");
    target.consumeLicenseView = (android.widget.TextView) finder.findRequiredView(source, R.id.drawer_menu_consume_license, "field 'mConsumeLicense'");
    // The list index is the position the drawer stores and reports, so changing the order of these
    // lookups changes each item's position; the order-loan view is both orderLoanTextView and the
    // eighth item, at index 7.
    target.selectionItems = ButterKnife.Finder.listOf(new android.widget.TextView[]{((android.widget.TextView) finder.findRequiredView(source, R.id.drawer_menu_instructions, "mSelectionItems")), ((android.widget.TextView) finder.findRequiredView(source, R.id.drawer_menu_details, "mSelectionItems")), ((android.widget.TextView) finder.findRequiredView(source, R.id.drawer_menu_calc, "mSelectionItems")), ((android.widget.TextView) finder.findRequiredView(source, R.id.drawer_menu_early_payments, "mSelectionItems")), ((android.widget.TextView) finder.findRequiredView(source, R.id.drawer_menu_fees_and_insurance, "mSelectionItems")), ((android.widget.TextView) finder.findRequiredView(source, R.id.drawer_menu_change_line, "mSelectionItems")), ((android.widget.TextView) finder.findRequiredView(source, R.id.drawer_menu_extended_settings, "mSelectionItems")), ((android.widget.TextView) finder.findRequiredView(source, R.id.drawer_menu_order_loan, "mSelectionItems"))});
  }

  /**
   * After this, selectionItems must not be used until inject runs again.
   */
  public static void reset(dorvenia.ru.calc.ui.fragment.NavigationDrawerFragment target) {
    target.orderLoanTextView = null;
    target.consumeLicenseView = null;
    target.selectionItems = null;
  }
}
