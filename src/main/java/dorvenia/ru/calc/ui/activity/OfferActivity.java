/*
 * Shows one loan offer in full. start packs the Offer into the intent under the key "offer", and
 * onCreate reads it back from that same key, so the two must change together. onCreate then fills
 * the logo, the plain text rows and three HTML sections. The order button hands the same offer to
 * IntentHelper.openOffer.
 */
package dorvenia.ru.calc.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dorvenia.ru.calc.R;
import dorvenia.ru.calc.provider.model.Offer;
import dorvenia.ru.calc.util.FormatUtils;
import dorvenia.ru.calc.util.IntentHelper;
import dorvenia.ru.calc.util.UITagHandler;

import com.bumptech.glide.Glide;

/**
 * One loan offer in full, with a button that opens its order page.
 */
public class OfferActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set once in onCreate and read again by onClick, which still needs the offer after the views
     * are filled.
     */
    private Offer offer;

    public static void start(Context context, Offer offer) {
        context.startActivity(new Intent(context, OfferActivity.class).putExtra("offer", offer));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_offer);
        // Every line below dereferences the offer, so the activity has to be started through
        // start, which puts it there.
        offer = getIntent().getParcelableExtra("offer");
        // Glide.with(this) ties the image load to this activity's lifecycle.
        Glide.with(this).load(offer.getLogoImage()).into((ImageView) findViewById(R.id.offer_detail_logo));
        setText(R.id.offer_detail_name, offer.getName());
        setText(R.id.offer_detail_org, offer.getOrgName());
        setText(R.id.offer_detail_limit, getString(R.string.offer_list_amount_limit,
                FormatUtils.formatRubles(offer.getLimit())));
        // The rate shown is the rate object's default value formatted as a percent, followed by
        // the term.
        setText(R.id.offer_detail_rate_and_term, getString(R.string.offer_list_rate_and_term,
                FormatUtils.formatPercent(offer.getRate().getDefaultValue()), offer.getTerm()));
        setHtml(R.id.offer_detail_requirements, offer.getRequirements());
        setHtml(R.id.offer_detail_rules, offer.getExtraPaymentRules());
        setHtml(R.id.offer_detail_docs, offer.getDocs());
        findViewById(R.id.offer_detail_order).setOnClickListener(this);
    }

    private void setText(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
    }

    /**
     * Offer sections arrive as HTML; UITagHandler is given to Html.fromHtml for the tags it does
     * not handle itself, and the styled result goes through setText.
     */
    private void setHtml(int id, String html) {
        setText(id, Html.fromHtml(html, null, new UITagHandler()));
    }

    @Override
    public void onClick(View v) {
        IntentHelper.openOffer(this, offer, "Details");
    }
}
