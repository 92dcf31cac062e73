package com.anti.security.event;

/** Events about scan results, posted on de.greenrobot.event.EventBus to the main screen. */
public class ScanResultEvent {

    /** The stored scan state changed: the home header is recomputed from it. */
    public static class HandleDatas {
    }

    /** A job screen finished: the home panel returns to its normal look. */
    public static class ProcessFinishedChangeBackground {
    }

    /** The home cards need to be rebuilt. */
    public static class UpdateHomeCardEvent {
    }
}
