// Stand-in for the outside notification-history library org.nt.notifylib: its record of one
// posted notification (its status-bar key, the app's package, the post time).
package org.nt.notifylib.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class HistoryBean {
    private final String key;
    private final String packageName;
    private final long postTime;

    public HistoryBean(String key, String packageName, long postTime) {
        this.key = key;
        this.packageName = packageName;
        this.postTime = postTime;
    }

    public String getKey() {
        return key;
    }

    public long getPostTime() {
        return postTime;
    }

    /** The posting app's icon (the default icon once it is uninstalled). */
    public Drawable getDrawable(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return pm.getDefaultActivityIcon();
        }
    }

    /** The posting app's label (its package name once it is uninstalled). */
    public String getName(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            return String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)));
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }
}
