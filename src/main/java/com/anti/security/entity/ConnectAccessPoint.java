/*
 * Tracks the network being joined or joined: identity from WifiInfo, the connection state, and the
 * start time and traffic of the connection. init() clears all of it so one object can be reused
 * across connections. isConnected answers only for the CONNECTED state.
 */
package com.anti.security.entity;

import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.os.Build;

/** The network the device is connected or connecting to, as WifiConnectTracker tracks it. */
public class ConnectAccessPoint extends AccessPoint {
    private NetworkInfo.DetailedState state;
    private boolean connectByApp;
    /**
     * Start time and traffic captured when the connection began.
     */
    private long connectStartTime;
    private long connectStartTraffic;

    /** Forgets the network. */
    public void init() {
        ssid = null;
        security = 0;
        wifiType = null;
        state = null;
        connectByApp = false;
        connectStartTime = 0;
        connectStartTraffic = 0;
    }

    /** Takes SSID (without quotes) and security from the connection info. */
    public void loadWifiInfo(WifiInfo info) {
        // info must be non-null; it is read without a check.
        ssid = an.sc.clean.ut.WifiHelper.normalizeSsid(info.getSSID());
        // WifiInfo.SECURITY_TYPE_OPEN is 0 and SECURITY_TYPE_UNKNOWN -1; older systems do not say.
        security = Build.VERSION.SDK_INT >= 31 ? info.getCurrentSecurityType() : -1;
    }

    public void update(NetworkInfo.DetailedState state) {
        this.state = state;
    }

    public NetworkInfo.DetailedState getState() {
        return state;
    }

    /**
     * Valid when the SSID passes WifiHelper.checkSsid; a network forgotten by init() has a null
     * SSID.
     */
    public boolean isVaild() {
        return an.sc.clean.ut.WifiHelper.checkSsid(ssid);
    }

    /**
     * Only CONNECTED counts; CONNECTING, OBTAINING_IPADDRESS or a null state all give false.
     */
    public boolean isConnected() {
        return state == NetworkInfo.DetailedState.CONNECTED;
    }

    public boolean isConnectByApp() {
        return connectByApp;
    }

    public void setConnectByApp(boolean connectByApp) {
        this.connectByApp = connectByApp;
    }

    public void setConnectStartTime(long connectStartTime) {
        this.connectStartTime = connectStartTime;
    }

    public void setConnectStartTraffic(long connectStartTraffic) {
        this.connectStartTraffic = connectStartTraffic;
    }
}
