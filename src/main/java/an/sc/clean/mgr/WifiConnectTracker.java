/*
 * Tracks the wifi connection through one broadcast receiver. Supplicant, network-state and
 * wifi-state broadcasts all update one shared ConnectAccessPoint, which callers read through
 * getConnectAccessPoint. Network-state broadcasts drive the connected flag: a switch to connected
 * loads the current WifiInfo, records start time and traffic, and shows the wifi-connected pop,
 * while a disconnect may reset the point. Wifi on/off changes clear the point and are posted on
 * the EventBus. The flag and the last detailed state are kept between broadcasts so that repeats
 * are filtered.
 */
package an.sc.clean.mgr;

import app.clean.popup.PopViewManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;

import com.anti.security.MyApp;
import com.anti.security.constant.Constant;
import com.anti.security.entity.AccessPoint;
import com.anti.security.entity.ConnectAccessPoint;
import com.anti.security.pop.checker.BasePopChecker;

import java.util.concurrent.atomic.AtomicBoolean;

import de.greenrobot.event.EventBus;

import app.card.LogHelper;
import app.card.NetworkChecker;
import app.card.WifiEvents;

/**
 * One instance per application (created by MyApp at start). Its constructor registers the wifi
 * receiver, so that happens once per application.
 */
public class WifiConnectTracker {

    private static WifiConnectTracker instance;

    /**
     * Source of the current WifiInfo for getWifiInfo, getConnectAccessPoint and onWifiConnected.
     */
    private final WifiManager wifiInfoProvider;
    private final Context context;
    /**
     * Detailed state of the last network-state broadcast that was handled. Comparing by reference
     * is enough because enum constants are unique.
     */
    private NetworkInfo.DetailedState lastState;

    /**
     * Kinds of connection events handed to dispatchEvent together with the access point.
     */
    public static enum ConnectingEvent {
        Disconnected,
        Connected,
        Connecting,
        AuthenticationFailure
    }

    /**
     * The single access point object that every handler updates and getConnectAccessPoint returns.
     * Handlers reset it with init rather than replacing it, so a reference held by a caller always
     * sees the current state.
     */
    private ConnectAccessPoint accessPoint = new ConnectAccessPoint();
    /**
     * Whether the last handled network-state broadcast reported a connection; false until the
     * first one arrives.
     */
    private AtomicBoolean connected = new AtomicBoolean(false);

    /**
     * One instance per application: it keeps the application context, on which its receiver is
     * registered.
     */
    public static WifiConnectTracker getInstance(Context context) {
        // Because the comparison is against the application context, a call made with an activity
        // still finds the existing tracker, while a different application context builds a new
        // one.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (WifiConnectTracker.class) {
            if (instance == null || instance.context != app) {
                instance = new WifiConnectTracker(app);
            }
        }
        return instance;
    }

    private WifiConnectTracker(Context context) {
        this.context = context;
        // The receiver is registered last, after the fields it uses are assigned.
        wifiInfoProvider = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        registerReceiver();
    }

    /**
     * If registration throws, the error is swallowed and this object gets no wifi broadcasts at
     * all.
     */
    private void registerReceiver() {

        try {
            // All four actions go to the same receiver, which sorts them by action in onReceive.
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
            context.registerReceiver(wifiReceiver, intentFilter);
        } catch (Exception e) {
            return;
        }
    }

    private final BroadcastReceiver wifiReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Only one branch runs per broadcast; actions other than the four registered
                    // ones are ignored.
                    if (intent.getAction().equals(
                            WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                        onWifiStateChanged(intent
                                .getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                                        WifiManager.WIFI_STATE_UNKNOWN));
                    } else if (intent.getAction().equals(
                            WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                        onNetworkStateChanged(intent);
                    } else if (intent.getAction().equals(
                            WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                        onScanResults();
                    } else if (intent.getAction().equals(
                            WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
                        // Supplicant changes are handled only while not connected, so once
                        // connected they no longer overwrite the access point state.
                        if (!connected.get()) {
                            onSupplicantStateChanged(intent);
                        }
                    }
                }
            };

    protected void onSupplicantStateChanged(@NonNull Intent intent) {
        SupplicantState supplicantState = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
        // Stays -1 when the broadcast has no error extra.
        int supl_error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1);
        // WifiInfo.getDetailedStateOf maps the low-level supplicant state to the network detailed
        // state that ConnectAccessPoint.update takes.
        NetworkInfo.DetailedState state = WifiInfo.getDetailedStateOf(supplicantState);
        accessPoint.update(state);
        dispatchEvent(ConnectingEvent.Connecting, accessPoint, 0);
        // An authentication error is only logged; the point has already been updated from the
        // supplicant state above.
        if (supl_error == WifiManager.ERROR_AUTHENTICATING) {
            LogHelper.warn("Received authentication error event.");
        }
    }

    private void dispatchEvent(ConnectingEvent event, ConnectAccessPoint accessPoint, int errorCode) {

    }

    private void onNetworkStateChanged(@NonNull Intent intent) {
        NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        // The raw extra-info string is normalized only for the tracked-SSID comparison; checkSsid
        // and the log receive it as given.
        String ssid = info.getExtraInfo();
        NetworkInfo.State state = info.getState();
        NetworkInfo.DetailedState detailedState = info.getDetailedState();
        // Repeated broadcasts with the same detailed state are ignored. lastState starts as null,
        // so the first broadcast is always handled.
        if (lastState != detailedState) {
            LogHelper.debug("csc", "ssid:" + ssid + " ,state:" + state + ",detailedState:" + detailedState);
            lastState = detailedState;

            // For the tracked SSID, the state is updated only while connecting or connected, but
            // the event is dispatched in every state.
            if (an.sc.clean.ut.WifiHelper.isSameSsid(an.sc.clean.ut.WifiHelper.normalizeSsid(ssid), accessPoint.getSsid())) {
                if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                    accessPoint.update(detailedState);
                }
                dispatchEvent(ConnectingEvent.Connecting, accessPoint, 0);
            } else if (an.sc.clean.ut.WifiHelper.checkSsid(ssid)) {
                // Only a CONNECTED broadcast resets the point. Other states for another SSID
                // update it only when isVaild still holds.
                if (NetworkInfo.State.CONNECTED == state)
                    accessPoint.init();

                if (accessPoint.isVaild()) {
                    accessPoint.update(detailedState);
                    dispatchEvent(ConnectingEvent.Connecting, accessPoint, 0);
                }
            }

            // The disconnect handler runs on every DISCONNECTED broadcast whose detailed state
            // differs from the last one, not only on a switch away from connected.
            if (NetworkInfo.State.DISCONNECTED == state) {
                onWifiDisconnected();
            } else if (NetworkInfo.State.CONNECTED == state) {
                // connected still holds the previous value here, so onWifiConnected runs once per
                // switch from not connected to connected.
                if (!connected.get())
                    onWifiConnected();
            }
            // Set last, so the checks above compare against the previous broadcast.
            connected.set(info.isConnected());
        }
    }

    private void onWifiDisconnected() {
        LogHelper.info("csc", "onWifiDisconnected");
        // The Disconnected event goes out before the point may be reset, so it still carries the
        // lost network's data.
        dispatchEvent(ConnectingEvent.Disconnected, accessPoint, 0);
        // Only a connected point that the app itself connected is reset on disconnect.
        if (accessPoint.isVaild() && accessPoint.isConnectByApp() && accessPoint.isConnected()) {
            accessPoint.init();
        }
    }


    /**
     * Disabling or disabled wifi clears the tracked point. Every state, including unknown ones, is
     * posted to the EventBus.
     */
    private void onWifiStateChanged(int wifiState) {
        switch (wifiState) {
            case WifiManager.WIFI_STATE_ENABLED:
                break;
            case WifiManager.WIFI_STATE_ENABLING:
                break;
            case WifiManager.WIFI_STATE_DISABLED:
                accessPoint.init();
                break;
            case WifiManager.WIFI_STATE_DISABLING:
                accessPoint.init();
                break;
            default:
                break;
        }
        WifiEvents.StateChanged event = new WifiEvents.StateChanged
                (wifiState);
        // The raw WIFI_STATE_* integer is passed on unchanged, including WIFI_STATE_UNKNOWN when
        // the extra was missing.
        EventBus.getDefault().post(event);
    }

    /**
     * Also run from updateConnectInfo after loadWifiInfo, so the tracked point's type follows the
     * security of the network just loaded.
     */
    public void applyWifiType(AccessPoint accessPoint) {
        if (accessPoint != null) {
            // Security 0 means open; any other value is treated as password-protected.
            if (accessPoint.getSecurity() == 0) {
                accessPoint.setWifiType(Constant.WiFiConstants.WifiType.OPEN_WIFI);
            } else {
                accessPoint.setWifiType(Constant.WiFiConstants.WifiType.PASSWORD_WIFI);
            }
        }
    }

    private void onScanResults() {

    }

    /**
     * Reads the system's current connection directly, without touching the tracked point.
     */
    public WifiInfo getWifiInfo() {
        return wifiInfoProvider.getConnectionInfo();
    }

    /**
     * Always returns the same shared object and never null; it is reset when offline or when the
     * wifi info is not valid. Each call while connected also resets the traffic baseline to the
     * current rx+tx byte total.
     */
    public ConnectAccessPoint getConnectAccessPoint() {
        boolean isConneted = NetworkChecker.isConnected(context);
        if (isConneted) {
            WifiInfo info = wifiInfoProvider.getConnectionInfo();
            if (an.sc.clean.ut.WifiHelper.isValidWifiInfo(info)) {
                updateConnectInfo(info);
                // For example, with 5,000 bytes at connect and 8,000 at this call, the baseline
                // becomes 8,000, and the earlier 3,000 no longer appear in any later difference
                // against it.
                accessPoint.setConnectStartTraffic(TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes());
            } else {
                accessPoint.init();
            }
        } else {
            accessPoint.init();
        }
        return accessPoint;
    }

    /**
     * Runs only on a switch to connected. An invalid WifiInfo skips the update, event and pop
     * entirely, yet connected is still set true afterwards, so nothing retries until after the
     * next disconnect.
     */
    private void onWifiConnected() {
        LogHelper.debugFormat("onWifiConnected");
        WifiInfo wifiInfo = wifiInfoProvider.getConnectionInfo();
        if (an.sc.clean.ut.WifiHelper.isValidWifiInfo(wifiInfo)) {
            updateConnectInfo(wifiInfo);
            accessPoint.update(NetworkInfo.DetailedState.CONNECTED);
            // Start time and total rx+tx bytes at connect, kept as the baseline for later use.
            accessPoint.setConnectStartTime(System.currentTimeMillis());
            accessPoint.setConnectStartTraffic(TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes());
            dispatchEvent(ConnectingEvent.Connected, accessPoint, 0);
            // The pop is shown through MyApp's context rather than this tracker's context.
            PopViewManager.getInstance(MyApp.getContext()).showPop(BasePopChecker.PopType.WIFI_CONNECTED);
        }

    }

    /**
     * The connect-by-app flag is read before loadWifiInfo and restored only when the SSID is
     * unchanged, so a different network does not inherit it.
     */
    private void updateConnectInfo(WifiInfo wifiInfo) {
        String newSsid = an.sc.clean.ut.WifiHelper.normalizeSsid(wifiInfo.getSSID());
        String oldSsid = accessPoint.getSsid();
        boolean isByApp = accessPoint.isConnectByApp();
        accessPoint.loadWifiInfo(wifiInfo);
        // For example, if the app connected to a network and the system reports that same SSID
        // again, the flag stays true. A new SSID keeps whatever loadWifiInfo set.
        if (an.sc.clean.ut.WifiHelper.isSameSsid(newSsid, oldSsid))
            accessPoint.setConnectByApp(isByApp);
        applyWifiType(accessPoint);
    }

}
