/*
 * Looks up the seven views of one offer row in a source view and stores them in an
 * OffersAdapter.ViewHolder's fields. Each lookup uses findRequiredView, so a row layout lacking
 * any of these ids fails during injection instead of leaving a field null. The order of the
 * assignments does not matter, since each is independent.
 */
package dorvenia.ru.calc.ui.adapters;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

// View injection for OffersAdapter.ViewHolder; reset clears the view references.
public class OffersAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, OffersAdapter.ViewHolder target, Object source) {
    target.container = (ViewGroup) finder.findRequiredView(source, 2131624047, "field 'mContainer'");
    target.frame = (ViewGroup) finder.findRequiredView(source, 2131624145, "field 'mFrame'");
    target.logoView = (ImageView) finder.findRequiredView(source, 2131624049, "field 'mLogoView'");
    target.nameView = (TextView) finder.findRequiredView(source, 2131624146, "field 'mNameView'");
    target.amountLimitView = (TextView) finder.findRequiredView(source, 2131624147, "field 'mAmountLimitView'");
    target.rateAndTermView = (TextView) finder.findRequiredView(source, 2131624148, "field 'mRateAndTermView'");
    target.orderButton = (Button) finder.findRequiredView(source, 2131624069, "field 'mOrderButton'");
  }

  /**
   * Once reset, the holder no longer refers to the row's views and must be injected again before
   * bind or onClick use them.
   */
  public static void reset(OffersAdapter.ViewHolder target) {
    target.container = null;
    target.frame = null;
    target.logoView = null;
    target.nameView = null;
    target.amountLimitView = null;
    target.rateAndTermView = null;
    target.orderButton = null;
  }
}
