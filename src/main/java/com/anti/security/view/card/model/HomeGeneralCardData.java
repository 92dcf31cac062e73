/*
 * Home card item whose base type is always GeneralCard; the extra GeneralCardType picks which of
 * the three general cards it stands for.
 */
package com.anti.security.view.card.model;

/** A home GeneralCard item; its GeneralCardType says which one. */
public class HomeGeneralCardData extends BaseHomeCardData {
    public enum GeneralCardType {
        NOTIFICATION_CLEANER, BATTERY, SDSCAN
    }

    private final GeneralCardType generalCardType;

    public HomeGeneralCardData(GeneralCardType generalCardType, String description) {
        // The base card type is fixed here, so callers give only the general type and the
        // description.
        super(HomeCardType.GeneralCard, description);
        this.generalCardType = generalCardType;
    }

    public GeneralCardType getGeneralCardType() {
        return generalCardType;
    }
}
