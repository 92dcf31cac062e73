package com.anti.security.entity;

/** Events posted on de.greenrobot.event.EventBus. */
public class EventBusEvent {

    /** The start-page ad (an.sc.clean.v.ScreenAdView) was closed by the user. */
    public static class CloseScreenAd {
    }
}
