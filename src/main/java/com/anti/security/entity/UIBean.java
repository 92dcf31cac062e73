/*
 * Holds the navigation drawer row types under one enum.
 */
package com.anti.security.entity;

public class UIBean {

    /** The rows of the navigation drawer; smmain.onclick handles each. */
    public enum NavigateItemType {
        Booster, SCAN, Batter, CPUCOOL, PhoneBooster, SdScan, Setting, FeedBack, Share, Update, APPLOCKER, NOTIFICATION_CLEANER, Privacy, WIFI, Monitor, ALBUM
    }
}
