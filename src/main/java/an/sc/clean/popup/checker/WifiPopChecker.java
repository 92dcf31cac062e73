/*
 * Decides whether to show a Wi-Fi popup from the current connection. check fails when
 * WifiConnectTracker has no WifiInfo or when WifiHelper.checkSsid rejects its SSID, and succeeds
 * otherwise, all synchronously. createPopup fetches the WifiInfo again, so the popup shows the
 * connection as it is when built.
 */
package an.sc.clean.popup.checker;

import an.sc.clean.mgr.WifiConnectTracker;
import app.clean.popup.WifiPopup;

import android.net.wifi.WifiInfo;

import com.anti.security.MyApp;
import com.anti.security.pop.checker.BasePopChecker;

import app.card.PopupPage;

import org.dragonboy.alog.ALog;

public class WifiPopChecker  extends BasePopChecker{

    public WifiPopChecker(IPopChecker callback) {
        super(callback);
    }

    @Override
    public String getType() {
        return PopType.WIFI;
    }

    @Override
    protected CheckerState check() {
        WifiInfo wifiInfo = WifiConnectTracker.getInstance(MyApp.getContext()).getWifiInfo();
        // A missing WifiInfo is treated as having no access point, and the check fails.
        if (wifiInfo == null) {
            ALog.d("BasePopChecker", 2, "invalid accessPoint");
            return CheckerState.FAILED;
        }
        if (!an.sc.clean.ut.WifiHelper.checkSsid(wifiInfo.getSSID())) {
            ALog.d("BasePopChecker", 2, "invalid ssid" + wifiInfo.getSSID());
            return CheckerState.FAILED;
        }
        return CheckerState.SUCESS;
    }

    @Override
    public PopupPage createPopup() {
        // Read afresh rather than kept from check, so it can differ from the connection that
        // passed the check.
        WifiInfo wifiInfo = WifiConnectTracker.getInstance(MyApp.getContext()).getWifiInfo();
        return new WifiPopup(MyApp.getContext(),wifiInfo);
    }
}
