package an.sc.clean.v.nc.b;

import com.anti.security.view.card.model.HomeGeneralCardData;

/** Data of the home notification cleaner card (an.sc.clean.v.nc.smnotify). */
public class smnotify extends HomeGeneralCardData {
    public smnotify(String description) {
        super(GeneralCardType.NOTIFICATION_CLEANER, description);
    }
}
