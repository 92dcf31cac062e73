/*
 * Data bean for the app config, which a JSON reader fills field by field, grouped into popup, push
 * and Facebook page sections. The getters of the nested sections swap a null section for a fresh
 * default object and keep it, so callers can chain calls without null checks.
 */
package app.card;

/**
 * The app config (asset libconst.ConfigKeys.APP_CONFIG + ".json", read by RemoteConfig). Fields
 * left out of the JSON keep the defaults below.
 */
public class AppConfigBean {
    public String phoneBoosterLink = "";
    /** Newest version name published; UpgradeManager compares it with the installed one. */
    public String newVersion = "";
    public boolean upgradeDialogEnabled;
    private PopConfig popConfig = new PopConfig();
    private PushConfig pushConfig = new PushConfig();
    private FacebookPage facebookPage = new FacebookPage();

    public PopConfig getPopConfig() {
        // The assignment inside the expression stores the new default, so later calls return the
        // same object.
        return popConfig == null ? popConfig = new PopConfig() : popConfig;
    }

    public PushConfig getPushConfig() {
        return pushConfig == null ? pushConfig = new PushConfig() : pushConfig;
    }

    public FacebookPage getFacebookPage() {
        return facebookPage == null ? facebookPage = new FacebookPage() : facebookPage;
    }

    public static class PopConfig {
        /** Show screen-on popups in the compact card form (FakePopup). */
        public boolean cardForm;
        private Threshold threshold = new Threshold();

        public Threshold getThreshold() {
            return threshold == null ? threshold = new Threshold() : threshold;
        }
    }

    public static class Threshold {
        /** Battery percent at or below which the battery popup is due. */
        public float batteryThreshold = 20;
        /** CPU temperature (°C) from which the cooler popup is due. */
        public int cpuTempThreshold = 45;
        /** Junk size in MB from which the junk popup is due. */
        public float junkSizeThreshold = 100;
        /** Used memory percent from which the memory popup is due. */
        public float memoryThreshold = 80;
        /** Notification count from which the notification popup is due. */
        public int notificationThreshold = 5;
    }

    /**
     * Besides its thresholds and switches, it inherits ConfigData's per-type nodes, so each push
     * type can be enabled and spaced out on its own.
     */
    public static class PushConfig extends ConfigData {
        public Thresholds thresholds = new Thresholds();
        public Switches switches = new Switches();
    }

    /**
     * Push thresholds kept apart from the popup Threshold; the junk default here is 200 MB,
     * against 100 MB there.
     */
    public static class Thresholds {
        public float batteryPercent = 20;
        public float junkSizeMb = 200;
        public float memoryPercent = 80;
        public int cpuTemperature = 45;
        /**
         * 3 * 24 * 3600 = 259200 seconds, three days; promptScanSeconds below is 86400, one day.
         */
        public long longScanSeconds = 3 * 24 * 3600;
        public long promptScanSeconds = 24 * 3600;
    }

    public static class Switches {
        public boolean riskScanEnabled = true;
        public boolean virusScanEnabled = true;
    }

    public static class FacebookPage {
        /**
         * Empty unless the config names a page.
         */
        private String url = "";

        public String getUrl() {
            return url;
        }
    }
}
