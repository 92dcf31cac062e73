/*
 * Groups enums and small records shared across the app: task and job kinds, settings-row types and
 * a scan's totals. AppSetItem rows feed the settings list, whose row type decides the view used.
 */
package com.anti.security.entity;

/**
 * Shared enums and small records: task kinds, the kind of job a result screen reports, settings
 * rows and the figures of a full scan.
 */
public class AppEntity {

    public enum TaskType {
        AD_CONFIG, APP_CONF_FILE, APP_CONFIG, NET_CONNETED, PUSH_CONFIG, UPDATE_CONFIG
    }

    /**
     * The kind of job a result screen reports.
     */
    public enum ProcessType {
        CLEAN, PHONE_BOOST, BATTERY, CPU_COOLER, SECURITY_SCAN, NOTIFY, NOTIFICATION_CLEANER
    }

    public enum PermissonActivitySourceType {
        NOTIFYCHECK
    }

    /** TOGGLECHECK rows carry a check box (R.id.cb_action); ENTRY rows open something on tap. */
    public enum AppSetItemType {
        TOGGLECHECK, ENTRY
    }

    public enum GapType {
        NONE
    }

    /** One row of a settings screen (an.sc.clean.act.BaseSettingsActivity). */
    public static class AppSetItem {
        /**
         * Caller-chosen id of the row, used to tell rows apart on tap.
         */
        public int mId;
        public int mTitleId;
        public int mMsgId;
        public AppSetItemType mType;
        public GapType mGap;
        public String mExtra;
        public boolean mChecked;

        /**
         * Copies the arguments into a new row without checks; titleRes and msgRes are string
         * resource ids.
         */
        public static AppSetItem formatItem(int id, AppSetItemType type, GapType gap, int titleRes, int msgRes, String extra, boolean checked) {
            AppSetItem item = new AppSetItem();
            item.mId = id;
            item.mType = type;
            item.mGap = gap;
            item.mTitleId = titleRes;
            item.mMsgId = msgRes;
            item.mExtra = extra;
            item.mChecked = checked;
            return item;
        }
    }

    /** Figures of one full scan. */
    public static class StatisticResult {
        /**
         * Counts from the scan; the fields start at zero until set.
         */
        public int virusCount;
        public int riskCount;
        public int privacyCount;
        public long junkSize;
        public long scanTime;
    }
}
