package an.sc.clean.v.nc.b;

import com.anti.security.view.card.model.BaseHomeCardData;

/** Data of the home wifi card (an.sc.clean.v.nc.smwifi). */
public class smwifi extends BaseHomeCardData {
    public smwifi(String description) {
        super(HomeCardType.WifiCard, description);
    }
}
