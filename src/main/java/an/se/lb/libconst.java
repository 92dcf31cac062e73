/*
 * Groups string and enum constants that are shared across the app. Every action in Actions is the
 * prefix P joined to a name, so a sender and a receiver match only if both use these fields. The
 * analytics enums both start with NONE, which gives a neutral value.
 */
package an.se.lb;

/**
 * Shared constants: broadcast actions, config keys, resource types and analytics values.
 */
public class libconst {
    public static class Actions {
        /**
         * Private prefix, so these actions can only be built through the fields below.
         */
        private static final String P = "com.antivirus.power.security.";
        public static final String APP_CONFIG_UPDATED = P + "APP_CONFIG_UPDATED";
        public static final String FILE_CONFIG_LOADED = P + "FILE_CONFIG_LOADED";
        public static final String CONF_FILE_CHANGED = P + "CONF_FILE_CHANGED";
        public static final String CONFIG_CHANGED = P + "CONFIG_CHANGED";
        public static final String OPEN_PERMISSIONS = P + "OPEN_PERMISSIONS";
    }

    public static class ConfigKeys {
        /** Name of the app config; the bundled asset is APP_CONFIG + ".json". */
        public static final String APP_CONFIG = "app_config";
    }

    public enum ResourceType {
        APP_CONF_FILE
    }

    public enum AnalyseDealResultEnum {
        NONE, FACEBOOK, SUPO_BATTERY, SUPO_CLEAN, APPLOCK_GUIDE, FUNCTION_CARD
    }

    public enum AnalyseMainCardEnum {
        NONE, BATTERY, DEEP_SCAN, NOTIFICATION_CLEANER, SHARE, SCORE, FUNCTION
    }
}
