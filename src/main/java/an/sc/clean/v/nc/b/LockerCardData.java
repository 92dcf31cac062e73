/*
 * Passes the locker card description to the base under HomeCardType.LockerCard and adds no fields.
 */
package an.sc.clean.v.nc.b;

import com.anti.security.view.card.model.BaseHomeCardData;

/** Data of the home app locker card (an.sc.clean.v.nc.LockerCard). */
public class LockerCardData extends BaseHomeCardData {
    public LockerCardData(String description) {
        super(HomeCardType.LockerCard, description);
    }
}
