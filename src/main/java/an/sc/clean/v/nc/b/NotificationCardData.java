/*
 * Stores the notification card description under GeneralCardType.NOTIFICATION_CLEANER, through
 * HomeGeneralCardData rather than BaseHomeCardData, and adds no fields.
 */
package an.sc.clean.v.nc.b;

import com.anti.security.view.card.model.HomeGeneralCardData;

/** Data of the home notification cleaner card (an.sc.clean.v.nc.NotificationCard). */
public class NotificationCardData extends HomeGeneralCardData {
    public NotificationCardData(String description) {
        super(GeneralCardType.NOTIFICATION_CLEANER, description);
    }
}
