/*
 * Builds smmain fresh for each test and finds its NavigationFragment. The helpers locate an item's
 * row by the enum constant the adapter holds, tap it, and return the activity intent that the tap
 * started. The tests check the row set and that the drawer closes after a tap. They also check
 * each item's target screen and source extra, the junk-clean switch after a scan, the notification
 * cleaner's access and cleaning steps, sharing and the update row. Setup clears intents started
 * during launch, so each tap reads only its own.
 */
package com.anti.security.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.anti.security.R;
import com.anti.security.TestKit;
import com.anti.security.activity.PrivacyListActivity;
import com.anti.security.constant.Constant.ProcessKey;
import com.anti.security.entity.AppEntity.ProcessType;
import com.anti.security.entity.UIBean.NavigateItemType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import an.loc.lb.ac.smapploc;
import an.sc.clean.act.smdescan;
import an.sc.clean.act.smfeback;
import an.sc.clean.act.smjuclean;
import an.sc.clean.act.smmain;
import an.sc.clean.act.smphebot;
import an.sc.clean.act.smproinf;
import an.sc.clean.act.smressafe;
import an.sc.clean.act.smsets;
import an.sc.clean.act.wif.smallchk;
import an.sc.clean.mgr.CleanManager;
import an.sc.clean.pref.SettingsPreferences;
import an.se.lb.config.AppConfig;
import app.card.AppConfigBean;
import app.card.NotificationCollector;

/** The drawer of smmain: its rows, and what a tap on each item family starts. */
@RunWith(RobolectricTestRunner.class)
public class NavigationFragmentTest {
    private smmain main;
    private NavigationFragment nav;

    @Before
    public void openMain() {
        main = Robolectric.buildActivity(smmain.class).setup().get();
        // Runs work that launch posted to the main thread before the fragment is looked up.
        ShadowLooper.idleMainLooper();
        nav = (NavigationFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_view);
        // Without this, an activity started during launch would be returned by the first tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private ListView list() {
        // Depends on the fragment's root being a ViewGroup whose second child is the ListView; the
        // cast fails if that layout changes.
        return (ListView) ((ViewGroup) nav.getView()).getChildAt(1);
    }

    /** Position of the item's row, -1 without one. */
    private int indexOf(NavigateItemType type) {
        for (int i = 0; i < list().getCount(); i++) {
            // The adapter holds the enum constants themselves, so identity comparison is enough.
            if (list().getItemAtPosition(i) == type) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the item's row; the activity the app then started, or null. */
    private Intent tap(NavigateItemType type) {
        int i = indexOf(type);
        // A fresh row view from the adapter stands in for the clicked view, and the position
        // doubles as the id.
        list().performItemClick(list().getAdapter().getView(i, null, list()), i, i);
        ShadowLooper.idleMainLooper();
        // Returns null when the tap started no activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> target, int source, Intent started) {
        assertEquals(target.getName(), started.getComponent().getClassName());
        // -1 is also the default here, so a -1 expectation passes when the intent carries no
        // ProcessTypeSource extra.
        assertEquals(source, started.getIntExtra(ProcessKey.ProcessTypeSource, -1));
    }

    @Test
    public void listsEveryItemWithTitleAndIconAndClosesAfterATap() {
        ListAdapter adapter = list().getAdapter();
        // every type but Update, which waits for a newer version
        assertEquals(NavigateItemType.values().length - 1, adapter.getCount());
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView row = (TextView) adapter.getView(i, null, list());
            titles.add(row.getText().toString());
            // Index 0 of getCompoundDrawables is the left drawable.
            assertNotNull(row.getCompoundDrawables()[0]);
        }
        // Equal sizes prove that no two rows share a title.
        assertEquals(adapter.getCount(), titles.size());

        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // Opened without animation, so it is open at once.
        drawer.openDrawer(GravityCompat.END, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        assertOpens(smallchk.class, -1, tap(NavigateItemType.WIFI));
        // the host draws nothing, so the closing slide is stepped here as drawing would
        for (int frame = 0; frame < 100; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));
    }

    @Test
    public void screenItemsOpenTheirScreensWithTheSidebarSource() {
        assertOpens(smdescan.class, 1, tap(NavigateItemType.SdScan));
        assertOpens(smphebot.class, 1, tap(NavigateItemType.PhoneBooster)); // no boost in the last 5 minutes
        assertOpens(smsets.class, -1, tap(NavigateItemType.Setting));
        assertOpens(smfeback.class, -1, tap(NavigateItemType.FeedBack));
        assertOpens(PrivacyListActivity.class, -1, tap(NavigateItemType.Privacy));
        assertOpens(smproinf.class, -1, tap(NavigateItemType.Monitor));
        assertOpens(smapploc.class, 1, tap(NavigateItemType.APPLOCKER));
        // Opening the app locker through the drawer must set this flag.
        assertTrue(SettingsPreferences.getInstance().isAppLockerEntered());
        // Album opens the same activity as APPLOCKER, but with no source extra and with the album
        // open type.
        Intent album = tap(NavigateItemType.ALBUM);
        assertOpens(smapploc.class, -1, album);
        assertEquals(com.supo.applock.constant.Constant.OPEN_TYPE_ALBUM, album.getIntExtra(com.supo.applock.constant.Constant.EXTRA_OPEN_TYPE, 0));
    }

    @Test
    public void junkCleanOpensTheCleanerUntilAScanFindsNone() throws Exception {
        // Clears CleanManager's static instance, so no scan state from earlier in the run decides
        // the first tap.
        ReflectionHelpers.setStaticField(CleanManager.class, "instance", null);
        assertOpens(smjuclean.class, 1, tap(NavigateItemType.Booster)); // no junk scan yet
        // setup() runs smjuclean's create, start and resume.
        Robolectric.buildActivity(smjuclean.class).setup(); // it scans
        TestKit.idleUntil(() -> !CleanManager.getInstance().isScanning());
        // After the scan, the same item leads to smressafe instead of the cleaner.
        assertOpens(smressafe.class, 1, tap(NavigateItemType.Booster)); // it found none
    }

    @Test
    public void notificationCleanerAsksForAccessThenCleansTheCollectedNotifications() {
        // Before access is granted, the tap opens the system notification-listener settings; only
        // the action is checked.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, tap(NavigateItemType.NOTIFICATION_CLEANER).getAction());

        // Android lists granted listeners in this secure setting as flattened package/class
        // component names.
        Settings.Secure.putString(main.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(main, NotificationCollector.class).flattenToString());
        NotificationCollector listener = Robolectric.setupService(NotificationCollector.class);
        // Called by hand: setupService only creates the service and never binds it as the system
        // would.
        listener.onListenerConnected();
        ShadowNotificationListenerService bar = Shadow.extract(listener);
        for (int id = 0; id < 3; id++) {
            // Id 0 is posted with records off, and ids 1 and 2 with records on, so two
            // notifications are collected.
            SettingsPreferences.getInstance().setNotificationRecords(id > 0); // the first is posted while records are off
            bar.addActiveNotification("com.example.chat", id, new Notification());
            // Depends on the shadow returning active notifications in the order they were added.
            listener.onNotificationPosted(listener.getActiveNotifications()[id]);
        }
        Intent result = tap(NavigateItemType.NOTIFICATION_CLEANER);
        assertOpens(smressafe.class, 1, result);
        assertEquals(ProcessType.NOTIFICATION_CLEANER, result.getSerializableExtra(ProcessKey.ProcessType));
        assertEquals(2, result.getIntExtra(ProcessKey.NotificationsCleaned, -1));
        // Cleaning removes only the two collected notifications; id 0 stays posted.
        assertEquals(1, listener.getActiveNotifications().length); // the one not collected stays
        // A second tap finds nothing collected and reports 0 cleaned.
        assertEquals(0, tap(NavigateItemType.NOTIFICATION_CLEANER).getIntExtra(ProcessKey.NotificationsCleaned, -1));
    }

    @Test
    public void shareSendsTheBundledImageThroughTheChooser() throws Exception {
        Intent chooser = tap(NavigateItemType.Share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(main.getString(R.string.share_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the actual send intent, which carries the image type and stream.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        assertEquals("share_app.png", image.getLastPathSegment());
        try (InputStream bundled = main.getAssets().open("share_app.png")) {
            // The copy in the files directory must be as long as the bundled asset, measured by
            // available() on the freshly opened stream.
            assertEquals(bundled.available(), new File(main.getFilesDir(), image.getLastPathSegment()).length());
        }
    }

    @Test
    public void updateShowsWithANewerVersionAndOpensTheStore() {
        assertEquals(-1, indexOf(NavigateItemType.Update));
        // With no row to tap, onclick is called directly; with no newer version known, it only
        // shows the no-update toast.
        main.onclick(NavigateItemType.Update);
        assertEquals(main.getString(R.string.upgrade_no_update), ShadowToast.getTextOfLatestToast());

        // The config bean is changed in place, and nav.refresh() must see the change. The finally
        // block restores the version so later tests see the known one.
        AppConfigBean config = AppConfig.getConfig(main);
        String known = config.newVersion;
        config.newVersion = "99.0";
        try {
            nav.refresh();
            Intent store = tap(NavigateItemType.Update);
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
            // Opening the store must record the offered version as ignored.
            assertEquals("99.0", SettingsPreferences.getInstance().getIgnoredVersion());
        } finally {
            config.newVersion = known;
        }
    }
}
