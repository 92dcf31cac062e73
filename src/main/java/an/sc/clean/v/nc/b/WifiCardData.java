/*
 * Passes the wifi card description to the base under HomeCardType.WifiCard and adds no state.
 */
package an.sc.clean.v.nc.b;

import com.anti.security.view.card.model.BaseHomeCardData;

/** Data of the home wifi card (an.sc.clean.v.nc.WifiCard). */
public class WifiCardData extends BaseHomeCardData {
    public WifiCardData(String description) {
        super(HomeCardType.WifiCard, description);
    }
}
