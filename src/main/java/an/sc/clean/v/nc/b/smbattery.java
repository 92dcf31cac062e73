package an.sc.clean.v.nc.b;

import com.anti.security.view.card.model.HomeGeneralCardData;

/** Data of the home battery card (an.sc.clean.v.nc.smbattery). */
public class smbattery extends HomeGeneralCardData {
    public smbattery(String description) {
        super(GeneralCardType.BATTERY, description);
    }
}
