package an.sc.clean.v.nc.b;

import com.anti.security.view.card.model.BaseHomeCardData;

/** Data of the home app locker card (an.sc.clean.v.nc.smlocker). */
public class smlocker extends BaseHomeCardData {
    public smlocker(String description) {
        super(HomeCardType.LockerCard, description);
    }
}
