/*
 * On every onResume, reads the current access point from WifiConnectTracker. For a valid point it
 * shows the SSID in the header and two rows: security and connection state. Otherwise the header
 * says there is no network and the list is emptied. The action button opens the system Wi-Fi
 * settings.
 */
package an.sc.clean.act.wif;

import an.sc.clean.act.BaseListActivity;
import an.sc.clean.mgr.WifiConnectTracker;

import android.content.Intent;
import android.provider.Settings;

import com.anti.security.R;
import com.anti.security.entity.ConnectAccessPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi check: the connected network (name, open or password, connected or not), or that there
 * is none. The button opens the system's Wi-Fi settings.
 */
public class smallchk extends BaseListActivity {

    @Override
    protected void init() {
        setTitle(R.string.scr_wifi_title);
        mAction.setText(R.string.scr_wifi_settings);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ConnectAccessPoint ap = WifiConnectTracker.getInstance(getApplicationContext()).getConnectAccessPoint();
        List<String> rows = new ArrayList<>();
        // A null point and one that is not valid are both shown as no network.
        if (ap != null && ap.isVaild()) {
            mHeader.setText(getString(R.string.scr_wifi_ssid, ap.getSsid()));
            // A security value of 0 counts as open; any other value counts as password-protected.
            rows.add(getString(ap.getSecurity() == 0 ? R.string.scr_wifi_open : R.string.scr_wifi_password));
            // the point is valid only while online on a named network; a tracked state other than
            // CONNECTED means the link is still being set up or is going down
            rows.add(getString(ap.getState() == null || ap.isConnected() ? R.string.scr_wifi_connected : R.string.scr_wifi_not_connected));
        } else {
            mHeader.setText(R.string.scr_wifi_none);
        }
        // Called in both branches, so rows from an earlier resume are always replaced, by an empty
        // list when there is no network.
        setRows(rows, false);
    }

    @Override
    protected void onAction() {
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
