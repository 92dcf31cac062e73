/*
 * Immutable holder for one result-screen card: its type, its texts and the resources for its icon
 * and background, all set at construction.
 */
package com.anti.security.view.card.model;

/** Data of one result-screen CommonCard. */
public class CommonCardData {
    public enum CommonCardType {
        PHONEBOOSTER, PROTECTION, FACEBOOK, POWWERSAVE, COOLDOWN
    }

    private final CommonCardType type;
    private final String title;
    private final String content;
    private final String buttonText;
    /**
     * A resource id for the card's icon.
     */
    private final int iconRes;
    /**
     * A resource id for the card's background.
     */
    private final int backgroundRes;

    public CommonCardData(CommonCardType type, String title, String content, String buttonText, int iconRes, int backgroundRes) {
        this.type = type;
        this.title = title;
        this.content = content;
        this.buttonText = buttonText;
        this.iconRes = iconRes;
        this.backgroundRes = backgroundRes;
    }

    public CommonCardType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }
}
