/*
 * Stores the battery card's description under GeneralCardType.BATTERY and adds no state of its
 * own.
 */
package an.sc.clean.v.nc.b;

import com.anti.security.view.card.model.HomeGeneralCardData;

/** Data of the home battery card (an.sc.clean.v.nc.BatteryCard). */
public class BatteryCardData extends HomeGeneralCardData {
    public BatteryCardData(String description) {
        super(GeneralCardType.BATTERY, description);
    }
}
