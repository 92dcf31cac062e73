/*
 * Stores the mix card's description under HomeCardType.HeaderCard and holds no state of its own.
 */
package an.sc.clean.v.nc.b;

import com.anti.security.view.card.model.BaseHomeCardData;

/** Data of the home header (clean, boost, battery) card (an.sc.clean.v.nc.MixCard). */
public class MixCardData extends BaseHomeCardData {
    public MixCardData(String description) {
        super(HomeCardType.HeaderCard, description);
    }
}
