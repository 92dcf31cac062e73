/*
 * Plain holder for one home card item; only the reported flag can change after construction.
 */
package com.anti.security.view.card.model;

/**
 * One item of the home card list: its type, an optional description (null keeps the card's own
 * text) and whether it has been counted as shown.
 */
public class BaseHomeCardData {
    /**
     * The type a home list uses to tell which card view to show for an item.
     */
    public enum HomeCardType {
        HeaderCard, FunctionCard, ScoreCard, GeneralCard, ShareCard, CpuCard, LockerCard, PrivacyCard, ProcessCard, WifiCard, AdCard
    }

    private final HomeCardType cardType;
    private final String description;
    /**
     * Starts false and is set by callers once the card has been counted as shown.
     */
    private boolean reported;

    public BaseHomeCardData(HomeCardType cardType, String description) {
        this.cardType = cardType;
        this.description = description;
    }

    public HomeCardType getCardType() {
        return cardType;
    }

    public String getDescription() {
        return description;
    }

    public boolean isReported() {
        return reported;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }
}
