/*
 * Keeps a placement name for an ad card under HomeCardType.AdCard with no description. getAd and
 * getPlacement return the same string, with getAd typing it as Object.
 */
package an.sc.clean.v.nc.b;

import com.anti.security.view.card.model.BaseHomeCardData;

/**
 * Data of the home ad card (an.sc.clean.v.nc.AdCard). No ad network is used: the placement name
 * stands in for the loaded ad, and app.card.AdBinder shows an ad place for it.
 */
public class AdCardData extends BaseHomeCardData {
    private final String placement;

    public AdCardData(String placement) {
        super(HomeCardType.AdCard, null);
        this.placement = placement;
    }

    public Object getAd() {
        return placement;
    }

    public String getPlacement() {
        return placement;
    }
}
