/*
 * Binds an ad into a card inflated from the ad layout. When the card data carries an ad, the ad
 * manager builds an ad view for the data's placement in the ad_layout container, and AdBinder
 * fills it.
 */
package an.sc.clean.v.nc;

import an.sc.clean.d.AdManager;
import an.sc.clean.v.nc.b.AdCardData;

import android.content.Context;
import android.view.ViewGroup;

import com.anti.security.R;

import app.card.AdBinder;
import app.card.BaseCard;

/**
 * AD卡
 */

public class AdCard extends BaseCard<AdCardData> {

    /**
     * Set once an ad has been bound into this card; nothing in this class clears it.
     */
    boolean adShown = false;

    public AdCard(Context context, AdCardData data) {
        super(context, data);
    }

    @Override
    protected void onInit() {
    }

    @Override
    protected void onAction() {
    }

    @Override
    public void bindView() {
        super.bindView();
        ViewGroup adLayout = view.findViewById(R.id.ad_layout);
        // With no ad in the data, the ad layout is left as inflated.
        if (data.getAd() != null) {
            adShown = true;
            // Clearing first keeps a rebind from stacking a second ad view beside the old one.
            adLayout.removeAllViews();
            // createAdView is given the container that was just cleared, along with the content
            // layout to use for the ad.
            AdBinder.bind(context, data.getAd(), AdManager.getInstance().createAdView(adLayout, data.getPlacement(), R.layout.item_card_ad_content_layout, true));
        }
    }

    @Override
    protected void createView(ViewGroup parent) {
        view = inflater.inflate(R.layout.item_card_ad_layout, parent, false);
    }
}
