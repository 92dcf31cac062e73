/*
 * Passes the privacy card description to the base under HomeCardType.PrivacyCard and adds no
 * state.
 */
package an.sc.clean.v.nc.b;

import com.anti.security.view.card.model.BaseHomeCardData;

/** Data of the home privacy card (an.sc.clean.v.nc.PrivacyCard). */
public class PrivacyCardData extends BaseHomeCardData {
    public PrivacyCardData(String description) {
        super(HomeCardType.PrivacyCard, description);
    }
}
