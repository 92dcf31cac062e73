/*
 * Holds a wifi network's SSID, security value and derived wifi type, with subclasses filling the
 * protected fields.
 */
package com.anti.security.entity;

import com.anti.security.constant.Constant;

/** A wifi network: SSID, security (0 open, else protected or unknown) and the derived wifi type. */
public class AccessPoint {
    protected String ssid;
    /**
     * 0 means open; other values come from the system security type, with -1 unknown.
     */
    protected int security;
    protected Constant.WiFiConstants.WifiType wifiType;

    public String getSsid() {
        return ssid;
    }

    public int getSecurity() {
        return security;
    }

    /**
     * Set from outside, so it holds whatever the caller derived from security.
     */
    public void setWifiType(Constant.WiFiConstants.WifiType wifiType) {
        this.wifiType = wifiType;
    }
}
