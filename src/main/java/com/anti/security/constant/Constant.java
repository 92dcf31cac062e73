/*
 * Holds the intent extra keys and values shared by screens, cards, popups and notifications,
 * grouped by feature. Senders and receivers must use the same key constant for an extra to be
 * found. The whitelist names system packages that process listings skip.
 */
package com.anti.security.constant;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Keys and values shared by the screens, cards, popups and notifications. Every String key equals
 * its name.
 */
public class Constant {

    /** Packages that are never listed or stopped by the process screens and popups. */
    public static final Set<String> whiteList = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(
            "android", "system", "com.android.systemui", "com.android.phone", "com.android.settings",
            "com.android.launcher", "com.android.launcher3", "com.google.android.gms",
            "com.google.android.gsf", "com.android.inputmethod.latin", "com.google.android.inputmethod.latin")));

    public static class IntentAction {
        /**
         * Intent extra key; the value is spelled as the name shows.
         */
        public static final String INTNT_TYPE = "INTNT_TYPE";
    }

    /** Extra values for the key ProcessKey.DoneWithType. */
    public static class DoneWithType {
        public static final String EMPTY = "EMPTY";
    }

    public static class WiFiConstants {
        public enum WifiType {
            OPEN_WIFI, PASSWORD_WIFI
        }
    }

    public static class ProcessKey {
        /**
         * Key of the int extra whose values are in ProcessTypeFromSource.
         */
        public static final String ProcessTypeSource = "ProcessTypeSource";
        public static final String ProcessType = "ProcessType";
        public static final String DoneWithType = "DoneWithType";
        public static final String NotificationsCleaned = "NotificationsCleaned";

        /** Where a screen was opened from: the int value of the ProcessTypeSource extra. */
        public static class ProcessTypeFromSource {
            public static final int fromhome = 0;
            public static final int fromsidebar = 1;
            public static final int fromHomeCard = 2;
            public static final int fromHomeHomeCard = 3;
            public static final int fromFunctionCard = 4;
            public static final int fromResultCommonCard = 5;
            public static final int fromDialog = 6;
            public static final int frompush = 7;
            public static final int fromHomeTipDilog = 8;
            public static final int persistPush = 9;
        }

        /**
         * Extra keys for the battery result screen: the scan type, the saved time as hours and
         * minutes, and on-times.
         */
        public static class Battery {
            public static final String BatteryScanType = "BatteryScanType";
            public static final String SaveTimeHour = "SaveTimeHour";
            public static final String SaveTimeMinute = "SaveTimeMinute";
            public static final String PhoneTimeOn = "PhoneTimeOn";
            public static final String WifiTimeOn = "WifiTimeOn";
            public static final String VidioTimeOn = "VidioTimeOn";
        }

        public static class Booster {
            /**
             * Booster and PhoneBoost use the same string value, so an extra put under either key
             * is read by both.
             */
            public static final String CleanSpace = "CleanSpace";
        }

        public static class PhoneBoost {
            public static final String CleanSpace = "CleanSpace";
            public static final String UseMemory = "UseMemory";
        }

        public static class CpuClean {
            /**
             * Extra keys for the CPU temperature before and after cooling.
             */
            public static final String CPUTempRature = "CPUTempRature";
            public static final String CPUDropedTempRature = "CPUDropedTempRature";
        }
    }
}
