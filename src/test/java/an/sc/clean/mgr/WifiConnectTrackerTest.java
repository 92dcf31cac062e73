/*
 * Sends the system Wi-Fi broadcasts to the application and checks how WifiConnectTracker reacts. A
 * connected network-state broadcast must fill its access point with the SSID and state, and a
 * Wi-Fi state broadcast must be republished on the EventBus as a WifiEvents.StateChanged carrying
 * the state. The main looper is idled after each broadcast so receivers have run before the
 * checks.
 */
package an.sc.clean.mgr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.anti.security.entity.ConnectAccessPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import app.card.WifiEvents;
import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class WifiConnectTrackerTest {
    /**
     * Wi-Fi states received through onEvent, in arrival order.
     */
    private final List<Integer> states = new ArrayList<>();

    public void onEvent(WifiEvents.StateChanged event) {
        states.add(event.wifiState);
    }

    @Test
    public void connectBroadcastFillsTheAccessPoint() {
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast carries only the NetworkInfo, so the "home" SSID checked below can only
        // come from this connection info. It must be set before the broadcast is sent.
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(new WifiInfo.Builder()
                .setSsid("home".getBytes()).setCurrentSecurityType(WifiInfo.SECURITY_TYPE_PSK).build());
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED)));
        shadowOf(Looper.getMainLooper()).idle();

        ConnectAccessPoint ap = WifiConnectTracker.getInstance(app).getConnectAccessPoint();
        assertEquals("home", ap.getSsid());
        assertEquals(NetworkInfo.DetailedState.CONNECTED, ap.getState());

        // Registered only around the second broadcast, so exactly one event is expected. The
        // finally block unregisters even when the broadcast throws, because the default bus
        // outlives the test.
        EventBus.getDefault().register(this);
        try {
            app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                    .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, states.size());
        assertEquals(WifiManager.WIFI_STATE_DISABLED, (int) states.get(0));
    }
}
