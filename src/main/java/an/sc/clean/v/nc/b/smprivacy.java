package an.sc.clean.v.nc.b;

import com.anti.security.view.card.model.BaseHomeCardData;

/** Data of the home privacy card (an.sc.clean.v.nc.smprivacy). */
public class smprivacy extends BaseHomeCardData {
    public smprivacy(String description) {
        super(HomeCardType.PrivacyCard, description);
    }
}
