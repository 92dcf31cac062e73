/*
 * Exercises the popups PopViewManager shows: system broadcasts for screen on with low battery and
 * for a Wi-Fi connection must lead to the right popup, every popup's positive button must start
 * its screen, and the unused-APK popup must delete its files. The shown popup is read from the
 * manager's private current field. Popups are built off the main thread, so tests poll with
 * idleUntil, and singletons bound to an earlier test's application are cleared by reflection
 * before use.
 */
package app.clean.popup;

import static com.anti.security.TestKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.anti.security.R;
import com.dr.avl.entity.info.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import an.sc.clean.act.wif.smallchk;
import an.sc.clean.act.smbatsaver;
import an.sc.clean.act.smcpucool;
import an.sc.clean.act.smmain;
import an.sc.clean.act.smphebot;
import an.sc.clean.act.smjuclean;
import an.sc.clean.act.smressafe;
import an.sc.clean.mgr.CleanManager;
import an.sc.clean.mgr.WifiConnectTracker;
import an.sc.clean.pref.SettingsPreferences;
import app.card.ApkJunkItem;
import app.card.PopupPage;

@RunWith(RobolectricTestRunner.class)
public class PopupsTest {
    private final PopViewManager man = PopViewManager.getInstance(app());

    /** The popup the manager shows, or null when none is shown. */
    private PopupPage shown() {
        return ReflectionHelpers.getField(man, "current");
    }

    private boolean showing() {
        return shown() != null;
    }

    @Test
    public void screenOnWithLowBatteryShowsBatteryPopup() throws Exception {
        // Battery at 15% with one installed user app, which the popup then lists as draining it.
        battery(15, 30);
        install("com.example.drain", "Drain");
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idleUntil(this::showing);
        assertTrue(shown() instanceof BatteryPopup);
        assertEquals("com.example.drain", ((BatteryPopup) shown()).batteries.get(0).getPackageName());
        assertEquals("Battery at 15%: these apps are draining it",
                ((TextView) shown().getView().findViewById(R.id.tv_title)).getText().toString());
        // The negative button dismisses the popup, leaving no current one.
        shown().negativeButton.performClick();
        assertNull(shown());
    }

    @Test
    public void wifiConnectShowsWifiPopup() throws Exception {
        java.lang.reflect.Field f = WifiConnectTracker.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null); // the tracker of an earlier test's application
        // Recreated before the broadcast, so a tracker bound to this test's application is there
        // when it arrives.
        WifiConnectTracker.getInstance(app());
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        // The SSID comes from the Wi-Fi manager's connection info; the broadcast itself only
        // reports the connected state.
        shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        NetworkInfo ni = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED);
        app().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, ni));
        idleUntil(this::showing);
        assertTrue(shown() instanceof WifiPopup);
        assertEquals("HomeNet", ((TextView) shown().getView().findViewById(R.id.tv_ssid)).getText().toString());
    }

    /**
     * Wraps the popup in FakePopup, so the card form is checked to reach the same screen through
     * the wrapper.
     */
    private static PopupPage card(PopupPage p) {
        p.initCardInfo(); // as PopViewManager does before wrapping
        return new FakePopup(app(), p);
    }

    /**
     * Card info, then view, then click; the intent returned is the next activity started, so one
     * click per call keeps the queue in step.
     */
    private static Intent clickPositive(PopupPage p) {
        p.initCardInfo();
        p.getView();
        p.positiveButton.performClick();
        return nextStarted();
    }

    @Test
    public void positiveButtonsOpenTheirScreens() {
        // Last-run times of battery, boost and cooler are reset to 0, so those buttons act as if
        // the tools never ran.
        for (String k : new String[]{"Battery_LAST_TIME", "PHONE_BOOST_LAST_TIME", "CPU_COOLER_LAST_TIME"})
            SettingsPreferences.getInstance().setLong(k, 0);
        // With listener access on, the NotificationPopup case is checked for opening smressafe.
        org.robolectric.util.ReflectionHelpers.setStaticField(CleanManager.class, "instance", null); // no junk scan yet: the junk screen
        notificationAccess(true);
        List<Object[]> cases = Arrays.asList(
                new Object[]{new BatteryPopup(app(), "15%", new ArrayList<>()), smbatsaver.class},
                new Object[]{new CleanMemoryPop(app(), new ArrayList<>()), smphebot.class},
                new Object[]{new CpuCoolerPopup(app(), "50", "°C", new ArrayList<>()), smcpucool.class},
                new Object[]{new JunkCleanPopup(app(), "0 B", CleanManager.getInstance().getJunkHeads()), smjuclean.class},
                new Object[]{new NotificationPopup(app(), new ArrayList<>()), smressafe.class},
                new Object[]{new AppInfoPopup(app(), new AppInfo("com.example.a", "A", "2048")), smmain.class},
                new Object[]{new WifiPopup(app(), null), smallchk.class},
                new Object[]{card(new WifiPopup(app(), null)), smallchk.class});
        for (Object[] c : cases) {
            Intent started = clickPositive((PopupPage) c[0]);
            // The popup's class name labels a failing case.
            assertEquals(c[0].getClass().getSimpleName(), ((Class<?>) c[1]).getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void unusedApkPositiveDeletesTheApks() throws Exception {
        // An empty file, so the toast reports one APK deleted with a size of 0 B.
        File apk = new File(app().getFilesDir(), "old.apk");
        new FileOutputStream(apk).close();
        clickPositive(new UnusedApkPopup(app(), Collections.singletonList(new ApkJunkItem(apk.getPath(), "old.apk", 0))));
        assertFalse(apk.exists());
        assertEquals(app().getString(R.string.popups_apk_deleted, 1, "0 B"), ShadowToast.getTextOfLatestToast());
    }
}
