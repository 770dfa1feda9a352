/*
 * Shows loan offers from a cursor as inflated list rows, each carrying a ViewHolder in its tag
 * that binds an Offer and handles clicks. newView inflates a row and attaches its holder once, and
 * bindView reuses that holder for each cursor position. The views are therefore looked up only
 * when a row is created. The holder loads the logo with Glide and fills the name, limit and
 * rate-and-term text. It colours the order button and frame from the offer's logo colour when one
 * is given, and sends clicks either to the order action or to the offer screen.
 */
package dorvenia.ru.calc.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dorvenia.ru.calc.R;
import dorvenia.ru.calc.provider.model.Offer;
import dorvenia.ru.calc.ui.activity.OfferActivity;
import dorvenia.ru.calc.util.FontUtils;
import dorvenia.ru.calc.util.FormatUtils;
import dorvenia.ru.calc.util.IntentHelper;
import dorvenia.ru.calc.util.TextUtils;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

public class OffersAdapter extends CursorAdapter {

    public OffersAdapter(Context context, Cursor cursor) {
        super(context, cursor, true);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Every view reaching here came from newView, which always sets this tag.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        viewHolder.bind(new Offer(cursor));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_offer,
                parent, false);
        view.setTag(new ViewHolder(view));
        return view;
    }

    protected static class ViewHolder implements View.OnClickListener {

        protected ViewGroup container;
        protected ViewGroup frame;
        protected ImageView logoView;
        protected TextView nameView;
        protected TextView amountLimitView;
        protected TextView rateAndTermView;
        protected Button orderButton;

        /**
         * Holds the offer last bound to this row, so a click on a reused row acts on its current
         * offer.
         */
        private Offer offer;

        ViewHolder(View itemView) {
            // The fields must be injected before the fonts and listeners below use them.
            ButterKnife.inject(this, itemView);
            FontUtils.applyMediumFont(nameView);
            FontUtils.applyMediumFont(amountLimitView);
            // One listener serves both views; onClick tells them apart by identity.
            orderButton.setOnClickListener(this);
            container.setOnClickListener(this);
        }

        private void applyDefaultColors() {
            // Resets the text colour, button background and frame, so a recycled row keeps no
            // colour from a previous offer.
            orderButton.setTextColor(ContextCompat.getColor(
                    frame.getContext(), R.color.lcBlue));
            orderButton.setBackgroundResource(R.drawable.button_order_offer);
            frame.setBackgroundResource(R.drawable.list_offer_frame_default);
        }

        private void applyLogoColor(Offer offer) {
            try {
                // A string such as "#FF0000" parses; an unrecognised one throws, and the catch
                // falls back to the default colours.
                int color = Color.parseColor(offer.getLogoColor());
                orderButton.setTextColor(color);
                frame.setBackgroundColor(color);

            } catch (RuntimeException e) {
                applyDefaultColors();
            }
        }

        public void bind(Offer offer) {
            this.offer = offer;
            Context context = frame.getContext();
            Glide
                    .with(context)
                    .load(offer.getLogoImage())
                    .into(logoView);

            nameView.setText(offer.getName());

            // The limit is formatted as rubles before it is put into the localized template.
            amountLimitView.setText(context.getString(R.string.offer_list_amount_limit,
                    FormatUtils.formatRubles(offer.getLimit())));
            // The rate's default value is shown as a percentage next to the raw term.
            rateAndTermView.setText(context.getString(R.string.offer_list_rate_and_term,
                    FormatUtils.formatPercent(offer.getRate().getDefaultValue().doubleValue()),
                    offer.getTerm()));

            // Every bind sets colours one way or the other, which matters because rows are reused.
            if (TextUtils.isEmpty(offer.getLogoColor())) {
                applyDefaultColors();
            } else {
                applyLogoColor(offer);
            }
        }

        @Override
        public void onClick(View view) {
            if (view == orderButton) {
                // The order button and the rest of the row lead to different places for the same
                // offer.
                IntentHelper.openOffer(view.getContext(), offer, "List");
            } else if (view == container) {
                OfferActivity.start(view.getContext(), offer);
            }
        }
    }
}
