/*
 * Robolectric tests that drive the main activity smmain end to end. They cover the header built
 * from the stored security level and scan age, a full scan from the button through to the result
 * screen and its cards, interrupting a scan, the intent types handled on create and on new intent,
 * the back-press order, and the ad, upgrade and permission dialogs. setUp clears every singleton
 * and the cached config so each test starts from defaults. The choreographer is paused, so time
 * moves only through idle(). engine() prepares the list file and installed packages that a scan
 * reads, and awaitResult() polls because the engine runs on another thread.
 */
package an.sc.clean.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.anti.security.R;
import com.anti.security.constant.Constant.ProcessKey;
import com.anti.security.entity.AppEntity;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import an.sc.clean.mgr.ActivityStack;
import an.sc.clean.mgr.CleanManager;
import an.sc.clean.mgr.ScanManager;
import an.sc.clean.pref.SettingsPreferences;
import an.sc.clean.u.InterruptDialog;
import an.sc.clean.u.GoLockDialog;
import an.sc.clean.v.PermissionGuideView;
import an.sc.clean.v.ScreenAdView;
import app.card.FileSizeFormatter;

import static com.anti.security.TestKit.texts;
import app.card.PrefsHelper;

/** The main screen's jobs, from the launcher activity through the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class smmainTest {
    /**
     * One hour in milliseconds; scan ages such as 11.9 * H and tip times such as 25 * H are built
     * from it.
     */
    static final long H = 3600_000L;
    /**
     * Prefix of the INTNT_TYPE extra; type() appends the case name, for example "RESCAN".
     */
    static final String TYPE = "com.antivirus.power.security.INTNT_TYPE_";
    Application app;

    @Before
    public void setUp() throws Exception {
        ShadowChoreographer.setPaused(true); // frames only as the test advances the clock
        app = RuntimeEnvironment.getApplication();
        // Each of these classes keeps its singleton in a static field named "instance"; nulling it
        // forces a fresh object bound to this test's application.
        for (Class<?> c : new Class<?>[]{SettingsPreferences.class, ScanManager.class, CleanManager.class, ActivityStack.class})
            clear(c, "instance");
        // AppConfig is reached by name and its cached "appConfig" is cleared, so the
        // upgradeDialogEnabled flag set in one test cannot reach another.
        clear(Class.forName("an.se.lb.config.AppConfig"), "appConfig");
    }

    /**
     * The field may be private, hence setAccessible; a null target means a static field. A wrong
     * name throws NoSuchFieldException and fails setUp.
     */
    static void clear(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Advances the clock in frame-sized steps, so animations run their frames. */
    static void idle(long ms) {
        // The clock moves in steps of at most 50 ms: idle(120) runs 50, 50 and then 20. A zero or
        // negative value does nothing.
        for (long t = 0; t < ms; t += 50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, ms - t)));
    }

    /** The engine's list and the installed packages: the only things the scan tests set up. */
    void engine(String list, String... packages) throws Exception {
        // try-with-resources closes the writer, so the list is fully written before any activity
        // is opened.
        try (FileWriter w = new FileWriter(new File(app.getFilesDir(), "avl_list.txt"))) {
            w.write(list);
        }
        for (String p : packages) {
            PackageInfo info = new PackageInfo();
            // A "+sms" suffix marks a package that requests READ_SMS. "com.reader.app+sms"
            // installs com.reader.app with that permission.
            info.packageName = p.replace("+sms", "");
            if (p.endsWith("+sms"))
                info.requestedPermissions = new String[]{Manifest.permission.READ_SMS};
            shadowOf(app.getPackageManager()).installPackage(info);
        }
    }

    /**
     * setup() runs create, start and resume; a null intent is accepted, which is what open(null)
     * relies on.
     */
    static smmain open(Intent intent) {
        return Robolectric.buildActivity(smmain.class, intent).setup().get();
    }

    static Intent type(String type) {
        // type("RESCAN") yields the extra TYPE + "RESCAN" on an intent aimed at smmain.
        return new Intent(RuntimeEnvironment.getApplication(), smmain.class).putExtra("INTNT_TYPE", TYPE + type);
    }

    static String text(smmain a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Idles (the engine runs on its own thread) until the result screen is started; null if it never is. */
    static Intent awaitResult(smmain a) throws InterruptedException {
        // At most 500 rounds, each of 100 ms simulated time plus 10 ms real sleep: up to 50 s of
        // clock and at least 5 s of wall time for the background thread to post back.
        // getNextStartedActivity consumes the intent, so it is returned only once.
        for (int i = 0; i < 500; i++) {
            idle(100);
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null)
                return next;
            Thread.sleep(10);
        }
        return null;
    }

    /** Lets a drag animation end: the host draws no frames, so the view's scroll is computed here. */
    static void settle(View v) {
        // Three rounds of 300 ms, each followed by computeScroll, which steps the scroller the
        // view would otherwise advance on every drawn frame; the last 50 ms runs any callbacks
        // posted at the end.
        for (int i = 0; i < 3; i++) {
            idle(300);
            v.computeScroll();
        }
        idle(50);
    }

    static void back(smmain a) {
        // onKeyDown is called directly, so the activity's own key handling decides what back does,
        // without going through dispatch.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** The view of the tree that shows the given text, or null. */
    static View find(View v, String text) {
        // Depth-first search comparing the whole text exactly; the first match in child order
        // wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
            return v;
        View found = null;
        // The loop stops at the first hit; views that are not groups are never descended into.
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            found = find(((ViewGroup) v).getChildAt(i), text);
        return found;
    }

    static View find(Dialog d, int textRes, Object... args) {
        // The resource is formatted with args first, so find(up, core_upgrade_message, "1.0")
        // matches the text as displayed.
        return find(d.getWindow().getDecorView(), d.getContext().getString(textRes, args));
    }

    static void tap(Dialog d, int textRes) {
        // performClick returns true only when a click listener is set, so a button that does
        // nothing fails the assertion.
        assertTrue(find(d, textRes).performClick());
    }

    @Test
    public void headerFollowsStoredLevelAndScanAge() {
        smmain a = open(null);
        assertEquals(-1, a.sourceFromId);
        assertNotNull(a.getSupportActionBar());
        // With fresh preferences the header shows the risky title and the "never scanned" message.
        assertEquals(a.getString(R.string.message_title_risky) + "|" + a.getString(R.string.message_never), header(a));
        SettingsPreferences p = SettingsPreferences.getInstance();
        p.setFirstScan(false);
        // header(null) opens a new activity, so the header is read as it is built; clearing the
        // first-scan flag alone changes nothing.
        assertEquals(a.getString(R.string.message_title_risky) + "|" + a.getString(R.string.message_never), header(null));
        // Each case holds the level, hours since the scan, problem count, expected title and
        // expected message. SAFETY at 12.1 h turns into the risky title with the 12-hour message,
        // RISK at 24.1 h shows the day message, and a nonzero count prefixes the message, as in "3
        // " + problems.
        Object[][] cases = {
                {"SAFETY", 1, 0, R.string.message_title_secure, a.getString(R.string.message_protected)},
                {"OPTIMIZABLE", 11.9, 0, R.string.message_title_optimizable, a.getString(R.string.message_protected)},
                {"RISK", 1, 1, R.string.message_title_risky, "1 " + a.getString(R.string.message_problem)},
                {"SAFETY", 12.1, 0, R.string.message_title_risky, a.getString(R.string.message_tiem_12)},
                {"SAFETY", 23.9, 0, R.string.message_title_risky, a.getString(R.string.message_tiem_12)},
                {"RISK", 24.1, 2, R.string.message_title_risky, a.getString(R.string.message_day)},
                {"DANGER", 30, 3, R.string.message_title_danger, "3 " + a.getString(R.string.message_problems)}};
        for (Object[] c : cases) {
            p.setString("SECURITY_LEVEL", (String) c[0]);
            // Hours come as Integer or Double, hence Number; 12.1 * H stores a time 43,560,000 ms
            // in the past.
            p.setLong("LAST_SCAN_TIME", System.currentTimeMillis() - (long) (((Number) c[1]).doubleValue() * H));
            p.setProblemNums((Integer) c[2]);
            // The failure message names the level and hours, identifying the case that broke.
            assertEquals(c[0] + " " + c[1], a.getString((Integer) c[3]) + "|" + c[4], header(null));
        }
    }

    @Test
    public void fullScanShowsRealCountsStoresLevelAndOpensResult() throws Exception {
        engine("virus:com.bad.app\nrisk:com.risky.app\n", "com.bad.app", "com.risky.app", "com.good.app", "com.reader.app+sms");
        // The clipboard text makes one privacy finding.
        app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("", "secret"));
        smmain a = open(null);
        // Taken before the click, so a LAST_SCAN_TIME at or after it proves this scan stored the
        // time.
        long before = System.currentTimeMillis();
        a.findViewById(R.id.rl_scan).performClick();
        Intent result = awaitResult(a);
        assertEquals(smscanres.class.getName(), result.getComponent().getClassName());
        assertEquals(AppEntity.ProcessType.SECURITY_SCAN, result.getSerializableExtra(ProcessKey.ProcessType));
        assertEquals(0, result.getIntExtra(ProcessKey.ProcessTypeSource, -1)); // fromhome
        // Virus 1, privacy 1 and junk 0, with the unit appended, giving "0B" on the main screen.
        assertEquals("1|1|0B", text(a, R.id.tv_virus) + "|" + text(a, R.id.tv_privacy) + "|" + text(a, R.id.tv_garbage) + text(a, R.id.tv_unit));
        assertEquals("DANGER", ScanManager.getInstance().getSecurityLevel());
        assertTrue(SettingsPreferences.getInstance().getLong("LAST_SCAN_TIME", 0L) >= before);
        smscanres res = Robolectric.buildActivity(smscanres.class, result).setup().get();
        // Risk count 2 covers com.risky.app and the READ_SMS reader; com.good.app appears nowhere.
        // Junk is formatted here as "0 B".
        assertEquals(res.getString(R.string.scr_res_level, "DANGER") + res.mRows, res.mHeader.getText()
                + "[" + res.getString(R.string.scr_res_virus, 1) + ", • com.bad.app, " + res.getString(R.string.scr_res_risk, 2)
                + ", • com.risky.app, • com.reader.app, " + res.getString(R.string.scr_res_privacy, 1) + ", "
                + res.getString(R.string.scr_res_junk, "0 B") + "]");
        // Position 3 follows the virus header, com.bad.app and the risk header, so it is
        // com.risky.app.
        res.onItemClick(null, null, 3, 3); // an app's row: its permissions, whose button removes it
        Intent detail = shadowOf(res).getNextStartedActivity();
        assertEquals(smperdet.class.getName(), detail.getComponent().getClassName());
        assertEquals("com.risky.app", detail.getStringExtra("PKG_KEY"));
        idle(1500); // the home view is restored behind the result screen
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_main_scan).getVisibility());
        // Read from the same activity, which proves its header was refreshed after the scan and
        // not only on a new start.
        assertEquals(a.getString(R.string.message_title_danger) + "|3 " + a.getString(R.string.message_problems), header(a));
        ListView cards = a.findViewById(R.id.rv_card);
        View share = cards.getAdapter().getView(0, null, cards); // the scan's figures, shared through the chooser
        // The arguments repeat the result figures: 1 virus, 2 risks, 1 privacy item and 0 B of
        // junk.
        assertTrue(texts(share).contains(a.getString(R.string.card_share_desc, 1, 2, 1, "0 B")));
        share.performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
        // Texts of every card are gathered, so the check does not depend on where the privacy card
        // sits.
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < cards.getAdapter().getCount(); i++)
            shown.addAll(texts(cards.getAdapter().getView(i, null, cards)));
        assertTrue(shown.contains(a.getString(R.string.card_privacy_desc, 1)));
    }

    @Test
    public void permissionsIntentRequestsTheMissingPermission() {
        // This extra has no TYPE prefix; it is enough to make the activity request CAMERA.
        smmain a = open(new Intent(app, smmain.class).putExtra("INTNT_TYPE", "Permissions"));
        assertEquals(Manifest.permission.CAMERA, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void backDuringScanAsksAndStopOrContinueDoWhatTheySay() throws Exception {
        // One virus is listed, so a scan that runs to the end opens the result screen.
        engine("virus:com.bad.app\n", "com.bad.app");
        smmain a = open(null);
        a.findViewById(R.id.btn_scan).performClick();
        idle(500); // scanning view shown, the engine starts at 800 ms
        back(a);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof InterruptDialog && d.isShowing());
        // Stop hides the scanning view at once and restores home after the animation. It leaves no
        // result, no stored scan time and an unlocked drawer.
        tap(d, R.string.core_interrupt_stop);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.rl_main_scan2).getVisibility());
        idle(2000);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_main_scan).getVisibility());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, ((DrawerLayout) a.findViewById(R.id.drawer_layout)).getDrawerLockMode(GravityCompat.END));
        assertFalse(ScanManager.getInstance().isScanning());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(0L, (long) SettingsPreferences.getInstance().getLong("LAST_SCAN_TIME", 0L));

        a.findViewById(R.id.btn_scan).performClick();
        idle(1000);
        // After 1000 ms the engine thread may still be running or may have finished, so either
        // state passes.
        assertTrue(ScanManager.getInstance().isScanning() || SettingsPreferences.getInstance().getLong("LAST_SCAN_TIME", 0L) > 0);
        ViewGroup toolbar = a.findViewById(R.id.toolbar); // its arrow asks too
        // Every ImageButton in the toolbar is clicked, which includes its navigation arrow.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton)
                toolbar.getChildAt(i).performClick();
        // The same dialog object d is shown again rather than a new one.
        assertTrue(d.isShowing());
        tap(d, R.string.core_interrupt_continue);
        assertFalse(d.isShowing());
        // Continue lets the scan run through to the result screen.
        assertNotNull(awaitResult(a));
    }

    @Test
    public void intentsRescanScoreDialogLockerTipAndPersistPush() {
        smmain a = open(type("RESCAN"));
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        // The two checks bound the rescan start between 250 and 350 ms of simulated time.
        idle(250);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.END));
        idle(100); // the scan has started: the drawer is locked
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.END));

        // Question number 2 is what the score dialog later displays as core_score_question_2.
        Intent score = type("SCORE_DIALOG").putExtra("com.antivirus.power.security.PARAMS_QUESTION_NUM", 2);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        ActivityController<smmain> c = Robolectric.buildActivity(smmain.class, score).setup();
        // Building the activity records today's date in yyyy-MM-dd form as the first scan time.
        assertEquals(today, PrefsHelper.getString(app, "FIRST_SCAN_TIME", ""));
        Dialog tip = ShadowDialog.getLatestDialog(); // no score yet on the first day: the locker tip
        assertTrue(tip instanceof GoLockDialog);
        tap(tip, R.string.core_lock_no);
        c.newIntent(score); // answered today: not again
        assertSame(tip, ShadowDialog.getLatestDialog());
        // Last shown 25 hours ago, which is more than a day.
        SettingsPreferences.getInstance().setApplockTipDialogLastShowTime(System.currentTimeMillis() - 25 * H);
        c.newIntent(type("SCORE_DIALOG"));
        tip = ShadowDialog.getLatestDialog(); // a day later it asks again
        assertTrue(tip.isShowing());
        tap(tip, R.string.core_lock_yes);
        Intent locker = shadowOf(c.get()).getNextStartedActivity();
        assertEquals("an.loc.lb.ac.smapploc", locker.getComponent().getClassName());
        assertEquals(8, locker.getIntExtra(ProcessKey.ProcessTypeSource, -1)); // fromHomeTipDilog
        // With the time reset to 0, only the fact that the locker was opened can keep the tip
        // away.
        SettingsPreferences.getInstance().setApplockTipDialogLastShowTime(0);
        c.newIntent(type("SCORE_DIALOG")); // the locker was opened: no tip any more
        assertSame(tip, ShadowDialog.getLatestDialog());
        // A first scan far in the past switches the score intent to the rating dialog; the stored
        // date is left unchanged.
        PrefsHelper.putString(app, "FIRST_SCAN_TIME", "2000-01-01");
        c.newIntent(score);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof an.sc.clean.u.ScoreDialog && rate.isShowing());
        assertNotNull(find(rate, R.string.core_score_question_2));
        assertEquals("2000-01-01", PrefsHelper.getString(app, "FIRST_SCAN_TIME", ""));

        // The first action of the toolbar notification carries an intent that reopens smmain;
        // handling it cancels the notification and turns the setting off.
        FileSizeFormatter.updateToolbarNotification(app, true);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent turnOff = shadowOf(nm).getNotification(FileSizeFormatter.TOOLBAR_ID).actions[0].actionIntent;
        open(shadowOf(turnOff).getSavedIntent());
        assertNull(shadowOf(nm).getNotification(FileSizeFormatter.TOOLBAR_ID));
        assertFalse(FileSizeFormatter.isToolbarNotificationEnabled());
    }

    @Test
    public void backClosesDrawerThenPanelThenTwoQuickPressesExitAll() {
        smmain a = open(null);
        // A second activity, to check that the final back press finishes every open screen and not
        // only this one.
        smscanres other = Robolectric.buildActivity(smscanres.class).setup().get();
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        // The menu button opens the drawer on the END side.
        a.findViewById(R.id.rl_menu).performClick();
        idle(500);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        back(a);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));
        SlidingUpPanelLayout panel = a.findViewById(R.id.rl_three_main);
        // An expanded panel is collapsed by the next back press before any exit handling.
        panel.setPanelState(PanelState.EXPANDED);
        settle(panel);
        assertEquals(PanelState.EXPANDED, panel.getPanelState());
        back(a);
        settle(panel);
        assertEquals(PanelState.COLLAPSED, panel.getPanelState());
        // With no clock advance in between, the next press counts as the quick second one.
        back(a);
        assertFalse(a.isFinishing());
        back(a);
        assertTrue(a.isFinishing() && other.isFinishing());
        idle(100);
        assertEquals(a.getString(R.string.popups_tip_daily_exit), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startPageAdUpgradeDialogAndPermissionGuide() throws Exception {
        // The package info is reinstalled with an older version name than the one the config
        // names.
        PackageInfo self = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        self.versionName = "0.9"; // the config names 1.0
        shadowOf(app.getPackageManager()).installPackage(self);
        ActivityController<smmain> c = Robolectric.buildActivity(smmain.class).setup();
        assertNull(ShadowDialog.getLatestDialog()); // upgrade dialog switched off; no ad on a first start
        c.pause().stop().restart().resume(); // back from the background
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad instanceof ScreenAdView && ad.isShowing());
        assertNotNull(find(ad, R.string.core_ad_title));
        c.pause().stop();
        assertFalse(ad.isShowing());
        c.restart().resume(); // shown at most once in 30 minutes
        assertSame(ad, ShadowDialog.getLatestDialog());
        // Clearing the stored show time lifts the 30-minute limit, so only the running scan can
        // keep the ad away.
        PrefsHelper.putLong(app, "SCREEN_AD_SHOW_TIME", 0L);
        c.get().findViewById(R.id.btn_scan).performClick();
        c.pause().stop().restart().resume(); // not over a running scan
        assertSame(ad, ShadowDialog.getLatestDialog());

        // This changes the config object that getConfig returns, which the next activity reads on
        // create.
        an.se.lb.config.AppConfig.getConfig(app).upgradeDialogEnabled = true;
        smmain a = open(null);
        Dialog up = ShadowDialog.getLatestDialog();
        assertTrue(up instanceof an.sc.clean.u.UpgradeDialog && up.isShowing());
        assertNotNull(find(up, R.string.core_upgrade_message, "1.0"));
        a.onclick(com.anti.security.entity.UIBean.NavigateItemType.Update); // skips 1.0
        // A new activity after the skip shows no further dialog.
        open(null);
        assertSame(up, ShadowDialog.getLatestDialog());

        String[] camera = {Manifest.permission.CAMERA};
        // Request code 3 with a denial stops the activity from asking again.
        a.onRequestPermissionsResult(3, camera, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(SettingsPreferences.getInstance().canRequestPermission());
        shadowOf(app).grantPermissions(camera);
        // Once the grant is reported, the toolbar notification is posted.
        a.onRequestPermissionsResult(3, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(FileSizeFormatter.TOOLBAR_ID));
        // This adds a PermissionGuideView through the window manager; it is the last view added,
        // and clicking it removes it.
        smmain.initPermissionGuideView(a);
        ShadowWindowManagerImpl wm = Shadow.extract(a.getWindowManager());
        View guide = wm.getViews().get(wm.getViews().size() - 1);
        assertTrue(guide instanceof PermissionGuideView && guide.performClick());
        assertFalse(wm.getViews().contains(guide));
    }

    /**
     * With null, a new activity is opened; the result is "title|message".
     */
    static String header(smmain a) {
        if (a == null)
            a = open(null);
        return text(a, R.id.tv_title) + "|" + text(a, R.id.tv_message);
    }
}
