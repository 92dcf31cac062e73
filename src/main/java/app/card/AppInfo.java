/*
 * Reads this app's version name and channel once, when the first getInstance call builds the
 * singleton, and serves them from then on. A lookup failure is only logged and leaves the defaults
 * in place.
 */
package app.card;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * This app's version name (from the package manager) and its distribution channel (the
 * "channel" meta-data of the manifest, "default" when none is set).
 */
public class AppInfo {
    private static AppInfo sInstance;
    private final String version;
    private final String channel;

    private AppInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        String v = null;
        String c = null;
        try {
            v = pm.getPackageInfo(context.getPackageName(), 0).versionName;
            // GET_META_DATA is needed for metaData to be filled; without it the field stays null.
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null && ai.metaData.get("channel") != null) {
                // A manifest value can be parsed as a number, so String.valueOf turns, say, 1001
                // into "1001".
                c = String.valueOf(ai.metaData.get("channel"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogHelper.warn("package info missing: " + e);
        }
        // Empty rather than null, so callers such as BaseApp's config parameters can use it
        // directly.
        version = v == null ? "" : v;
        channel = c == null ? "default" : c;
    }

    public static synchronized AppInfo getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppInfo(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    public String getVersion() {
        return version;
    }

    public String getChannel() {
        return channel;
    }
}
