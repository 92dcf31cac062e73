/*
 * Opens the Wi-Fi check activity twice and compares the visible texts of its window each time. The
 * first pass runs with no active network. The second pass fakes a connected open Wi-Fi network,
 * then pauses and resumes the same activity so it reads the new state. The tracker's static
 * instance is cleared before the activity is built, and the main looper is idled before the second
 * comparison so queued work has run.
 */
package an.sc.clean.act.wif;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.anti.security.TestKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import an.sc.clean.mgr.WifiConnectTracker;

/** The wifi screen for a connected open network and for no network. */
@RunWith(RobolectricTestRunner.class)
public class smallchkTest {

    @Test
    public void showsTheConnectedNetworkOrThatThereIsNone() {
        Context app = RuntimeEnvironment.getApplication();
        // the tracker is made once per process: let it take this test's application
        ReflectionHelpers.setStaticField(WifiConnectTracker.class, "instance", null);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active NetworkInfo means no connection at all, which must produce the "No Wi-Fi
        // network connected" line and no network details.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<smallchk> controller = Robolectric.buildActivity(smallchk.class).setup();
        smallchk screen = controller.get();
        assertEquals(Arrays.asList("Wi-Fi Check", "No Wi-Fi network connected", "Wi-Fi settings"), TestKit.texts(screen.getWindow().getDecorView()));

        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        // The security type is set through reflection. With 0 the screen is expected to report an
        // open network, as the second assertion shows.
        ReflectionHelpers.callInstanceMethod(info, "setCurrentSecurityType", ReflectionHelpers.ClassParameter.from(int.class, 0));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // A Wi-Fi typed, connected NetworkInfo is what turns the status line into "Connected"; the
        // SSID shown comes from the WifiInfo set just above.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The activity already exists, so the test relies on the pause/resume cycle to make it
        // read the faked network again.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Wi-Fi Check", "Network: Home", "Open network (no password)", "Connected", "Wi-Fi settings"),
                TestKit.texts(screen.getWindow().getDecorView()));
    }
}
