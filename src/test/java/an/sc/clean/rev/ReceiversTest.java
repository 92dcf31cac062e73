/*
 * Drives the app's broadcast receivers under Robolectric and checks what they post, open, store or
 * show. Each install test goes through installJudged, which switches real-time protection on,
 * writes one verdict line into the app's files directory and only then sends PACKAGE_ADDED. The
 * verdict surfaces either as a notification, found by its title through postedTitled and read back
 * through its tap intent, or as the popup held in PopViewManager's private current field. The
 * remaining tests send removal, home-key, permission, logo and settings actions and check
 * notifications, preferences, component state or the next started activity.
 */
package an.sc.clean.rev;

import static com.anti.security.TestKit.*;
import static org.junit.Assert.*;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.widget.TextView;

import com.anti.security.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileWriter;
import java.security.MessageDigest;

import an.sc.clean.act.smbatinfset;
import an.sc.clean.act.smmain;
import an.sc.clean.act.smperdet;
import an.sc.clean.pref.SettingsPreferences;
import an.se.lb.libconst;
import an.se.lb.pu.mgr.smpumag;
import app.card.FileSizeFormatter;
import app.card.PopupPage;
import app.card.PrefsHelper;
import app.clean.popup.AppInfoPopup;
import app.clean.popup.PopViewManager;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    /**
     * One manager for the application, looked up once per test instance, so shownPopup reads the
     * same object the receivers use.
     */
    private final PopViewManager popups = PopViewManager.getInstance(app());

    /** The popup the manager shows, or null when none is shown. */
    private PopupPage shownPopup() {
        // Reflection reaches the private field by name, so renaming it breaks every test here at
        // run time, not at compile time.
        return ReflectionHelpers.getField(popups, "current");
    }

    /** With real-time protection on, installs the package, lets the engine stand-in's list judge it, and announces the install. */
    private static void installJudged(String pkg, String listLine) throws Exception {
        SettingsPreferences.getInstance().setRealTimeProtection(true);
        // The file is overwritten, not appended, so each call leaves exactly one line; a virus: or
        // risk: prefix picks the verdict, and a line naming some other package leaves the install
        // clean.
        try (FileWriter w = new FileWriter(app().getFilesDir() + "/avl_list.txt")) {
            w.write(listLine + "\n");
        }
        // The package: data URI carries the package name the receiver checks; protection was
        // switched on first, so the check runs.
        broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
    }

    /**
     * Compares EXTRA_TITLE with the resolved title string and returns the first match or null, so
     * assertNull here means no alert of that kind was posted.
     */
    private static Notification postedTitled(int title) {
        for (Notification n : notifications().getAllNotifications())
            if (app().getString(title).equals(n.extras.getString(Notification.EXTRA_TITLE)))
                return n;
        return null;
    }

    @Test
    public void virusInstallByItsSignatureGivesTheDangerNotification() throws Exception {
        PackageInfo pi = install("com.example.bad", "Bad");
        // The signature is set after install, and the package is installed again so the stored
        // entry carries it.
        pi.signatures = new Signature[]{new Signature("0a0b0c0d")};
        pm().installPackage(pi);
        StringBuilder digest = new StringBuilder();
        // Builds the lowercase hex SHA-256 of the first signature's bytes; masking with 0xff turns
        // each byte into 0 to 255, so every byte gives exactly two digits and the verdict line
        // matches by signature, not by package name.
        for (byte b : MessageDigest.getInstance("SHA-256").digest(pi.signatures[0].toByteArray()))
            digest.append(String.format("%02x", b & 0xff));
        installJudged("com.example.bad", "virus:" + digest);
        Intent tap = tap(postedTitled(R.string.notification_danger_title));
        assertEquals(smmain.class.getName(), tap.getComponent().getClassName());
        // A danger tap opens the main screen with the rescan type extra.
        assertEquals("com.antivirus.power.security.INTNT_TYPE_RESCAN", tap.getStringExtra("INTNT_TYPE"));
        assertNull(postedTitled(R.string.notification_risk_title));
        // settle runs about half a second of background work, after which a virus verdict must
        // have left no popup.
        settle();
        assertNull(shownPopup());
    }

    @Test
    public void riskInstallGivesTheRiskNotificationOpeningItsPermissions() throws Exception {
        install("com.example.risky", "Risky");
        installJudged("com.example.risky", "risk:com.example.risky");
        Intent tap = tap(postedTitled(R.string.notification_risk_title));
        assertEquals(smperdet.class.getName(), tap.getComponent().getClassName());
        assertEquals("com.example.risky", tap.getStringExtra("PKG_KEY"));
        assertNull(postedTitled(R.string.notification_danger_title));
    }

    @Test
    public void alertsOffPostNoAlertAndProtectionOffChecksNothing() throws Exception {
        install("com.example.bad", "Bad");
        // With suspicious-app alerts off, even a virus verdict posts nothing.
        SettingsPreferences.getInstance().setNotificationSuspicious(false);
        installJudged("com.example.bad", "virus:com.example.bad");
        assertNull(postedTitled(R.string.notification_danger_title));
        SettingsPreferences.getInstance().setNotificationSuspicious(true);
        // Protection off: the plain broadcast finds nothing, although the list written above still
        // names the package.
        SettingsPreferences.getInstance().setRealTimeProtection(false);
        broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.bad")));
        assertNull(postedTitled(R.string.notification_danger_title));
        // Protection on again with the same verdict, so the alert now appears.
        installJudged("com.example.bad", "virus:com.example.bad");
        assertNotNull(postedTitled(R.string.notification_danger_title));
    }

    @Test
    public void cleanInstallShowsThePopupAndATipNamingTheApp() throws Exception {
        install("com.example.good", "Good");
        // The list names a different package, so this install is judged clean.
        installJudged("com.example.good", "virus:com.example.other");
        // The popup and the toast come from background work, so the test polls rather than idling
        // once.
        idleUntil(() -> shownPopup() != null && ShadowToast.getTextOfLatestToast() != null);
        assertTrue(shownPopup() instanceof AppInfoPopup);
        assertEquals("Good", ((TextView) shownPopup().getView().findViewById(R.id.tv_ssid)).getText().toString());
        // The tip toast's text is the app label alone.
        assertEquals("Good", ShadowToast.getTextOfLatestToast());
        assertTrue(notifications().getAllNotifications().isEmpty());
    }

    @Test
    public void removingAPackageCancelsItsNotification() {
        ((android.app.NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).notify(77, new Notification());
        // Posts id 77 directly, then records it against the package, so the removal receiver has
        // an id to cancel.
        smpumag.getInstance(app()).recordNotification("com.example.gone", 77);
        broadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone")));
        assertNull(notifications().getNotification(77));
    }

    @Test
    public void homeKeyStoresTheStatusesAndRefreshesTheToolbar() {
        // The reason extra homekey selects the home-key case of the close-system-dialogs receiver.
        broadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        assertEquals("1", PrefsHelper.getString(app(), "app_nf_open_status", null));
        assertNotNull(PrefsHelper.getString(app(), "app_locker_album_status", null));
        assertNotNull(notifications().getNotification(FileSizeFormatter.TOOLBAR_ID));
    }

    @Test
    public void openPermissionsOpensTheMainScreen() {
        broadcast(new Intent(libconst.Actions.OPEN_PERMISSIONS));
        Intent started = nextStarted();
        assertEquals(smmain.class.getName(), started.getComponent().getClassName());
        assertEquals("Permissions", started.getStringExtra("INTNT_TYPE"));
    }

    @Test
    public void logoAlarmSetsTheLauncherIconState() {
        // Icon hiding is switched off, so the logo action must leave the launcher component of the
        // main screen enabled.
        SettingsPreferences.getInstance().setAppIconNewHide(false);
        broadcast(new Intent("com.antivirus.power.security.INTNT_TYPE_OPEN_CLOSE_LOGO"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app().getPackageManager().getComponentEnabledSetting(new ComponentName(app(), smmain.class)));
    }

    @Test
    public void fastChargeSettingsActionOpensBatterySettings() {
        broadcast(new Intent("com.google.android.gms.fc.action.GO_SETTINGS"));
        assertEquals(smbatinfset.class.getName(), nextStarted().getComponent().getClassName());
    }
}
