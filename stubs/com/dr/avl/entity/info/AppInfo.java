// Stands in for the virus-scan engine SDK: an installed app as the engine reports it.
package com.dr.avl.entity.info;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class AppInfo {
    private final String packageName;
    private final String appName;
    private final String appSize;

    /** appSize is the size of the app's package file in bytes, as text. */
    public AppInfo(String packageName, String appName, String appSize) {
        this.packageName = packageName;
        this.appName = appName;
        this.appSize = appSize;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppSize() {
        return appSize;
    }

    public Drawable getAppIcon(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return pm.getDefaultActivityIcon();
        }
    }
}
