/*
 * Holds one battery-draining app as listed, with its icon and a selection mark.
 */
package com.anti.security.entity;

import android.graphics.drawable.Drawable;

/** An app that drains the battery, as the battery popup and saver list it. */
public class BatteryBean {
    private String packageName;
    private String appName;
    /**
     * Holds the loaded icon so the list does not load it again.
     */
    private Drawable appIcon;
    private boolean selected;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    /**
     * Marks whether the user chose this app in the list.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
