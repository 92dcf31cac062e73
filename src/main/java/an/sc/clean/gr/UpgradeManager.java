/*
 * Decides whether to offer an upgrade by comparing the config's newVersion with the installed
 * versionName. One shared instance keeps the context from the latest getInstance call, preferring
 * the application context, and every query rereads the config. shouldShowDialog also excludes the
 * version the user skipped, stored in SettingsPreferences. isDialogEnabled is a separate config
 * switch that callers check.
 */
package an.sc.clean.gr;

import android.content.Context;
import android.content.pm.PackageManager;

import an.sc.clean.pref.SettingsPreferences;
import an.se.lb.config.AppConfig;
import app.card.AppConfigBean;

/** Upgrade offer: the newest version named by the app config against the installed one. */
public class UpgradeManager {
    private static UpgradeManager instance;
    private Context context;

    public static synchronized UpgradeManager getInstance(Context context) {
        if (instance == null) {
            instance = new UpgradeManager();
        }
        // Replaced on every call, so the instance always uses the most recent caller's context.
        instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return instance;
    }

    /** The config's newest version, "" when it names none. */
    public String getNewVersion() {
        AppConfigBean config = AppConfig.getConfig(context);
        // Trimmed, so a value of only whitespace counts as no version.
        return config == null || config.newVersion == null ? "" : config.newVersion.trim();
    }

    public boolean hasNewVersion() {
        String latest = getNewVersion();
        // An empty config version returns false without any comparison.
        return !latest.isEmpty() && compareVersions(latest, installedVersion()) > 0;
    }

    public boolean isDialogEnabled() {
        AppConfigBean config = AppConfig.getConfig(context);
        return config != null && config.upgradeDialogEnabled;
    }

    /** A newer version that the user has not chosen to skip. */
    public boolean shouldShowDialog() {
        return hasNewVersion() && !getNewVersion().equals(SettingsPreferences.getInstance().getIgnoredVersion());
    }

    private String installedVersion() {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A missing version name or package becomes "0", so any configured version with a
            // nonzero part compares as newer.
            return name == null ? "0" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    /** Compares dotted versions part by part as numbers ("1.10" > "1.9"); non-digits are ignored. */
    public static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // Missing parts count as 0: "1.2" equals "1.2.0", and "1.10" beats "1.9" because 10 >
            // 9 in the second part.
            long p = i < x.length ? number(x[i]) : 0, q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return p > q ? 1 : -1;
            }
        }
        return 0;
    }

    private static long number(String part) {
        // "2-beta" becomes 2 and a part with no digits becomes 0. Digit runs too long for a long
        // give Long.MAX_VALUE, so they rank above any part that parses.
        String digits = part.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            return 0;
        }
        try {
            return Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }
}
