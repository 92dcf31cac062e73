/*
 * Robolectric tests that start each cleaning screen the way its callers do and check the screen
 * that opens next. The setup installs one game package as the only running process and fakes 1000
 * units of memory with 250 free. Each test then works the screen's action and checks, through
 * result, the intent sent to smressafe, plus side effects such as which package was stopped,
 * deleted files and the saved last-run time.
 */
package an.sc.clean.act;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

import an.sc.clean.mgr.CleanManager;
import an.sc.clean.pref.SettingsPreferences;
import app.card.BatteryStatsHelper;
import com.anti.security.constant.Constant.ProcessKey;
import com.anti.security.entity.AppEntity.ProcessType;

/** The cleaning screens, started as their callers start them; each ends on the result screen. */
@RunWith(RobolectricTestRunner.class)
public class CleaningScreensTest {
    static final String GAME = "com.example.game";
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void runningGame() {
        PackageInfo pi = new PackageInfo();
        pi.packageName = GAME;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = GAME;
        shadowOf(app.getPackageManager()).installPackage(pi);
        // The game is the only running process, so each screen's list of apps to stop has exactly
        // one row.
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(GAME, 4321, new String[]{GAME});
        ShadowActivityManager am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        am.setProcesses(Collections.singletonList(p));
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mi.totalMem = 1000;
        // 250 free of 1000 means 75 percent in use, the value the phone boost test expects.
        mi.availMem = 250;
        am.setMemoryInfo(mi);
    }

    static <T extends Activity> T start(Class<T> c) {
        // Every screen gets source 1 so result can check that it is passed through; setup runs the
        // activity up to resumed.
        return Robolectric.buildActivity(c, new Intent().putExtra(ProcessKey.ProcessTypeSource, 1)).setup().get();
    }

    /**
     * Checks that the screen opened the result screen with the given type and the unchanged
     * source, and is finishing itself.
     */
    static Intent result(Activity a, ProcessType type) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(smressafe.class.getName(), i.getComponent().getClassName());
        assertEquals(type, i.getSerializableExtra(ProcessKey.ProcessType));
        assertEquals(1, i.getIntExtra(ProcessKey.ProcessTypeSource, -1));
        assertTrue(a.isFinishing());
        return i;
    }

    static long since(String key) {
        // A key never saved reads 0, which gives a very large gap, so the under-a-second checks
        // fail unless the screen saved its time.
        return System.currentTimeMillis() - SettingsPreferences.getInstance().getLong(key, 0L);
    }

    /**
     * Creates the parent folders, then writes size zero bytes, so each file's length equals size.
     */
    static void write(File f, int size) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(new byte[size]);
        }
    }

    static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Polls for up to 500 times 10 ms, idling the main looper each time so work posted back
        // from background threads is delivered.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Fails the test if the condition is still false after the wait.
        assertTrue(done.call());
    }

    @Test
    public void junkCleanDeletesTheJunkFoundAndReportsTheBytes() throws Exception {
        // Clears junk left in the shared CleanManager singleton by an earlier test.
        CleanManager.getInstance().clean();
        // One cached file, one .LOG file and one .apk file, each in a different app folder.
        File cache = new File(app.getCacheDir(), "img/a.bin"), log = new File(app.getFilesDir(), "x/debug.LOG"), apk = new File(app.getExternalFilesDir(null), "old.apk");
        write(cache, 100);
        write(log, 200);
        write(apk, 300);
        final smjuclean s = start(smjuclean.class);
        // The action button being enabled marks the end of the junk scan.
        idleUntil(() -> s.mAction.isEnabled());
        assertEquals(3, s.mRows.size());
        assertTrue(s.mRows.get(2), s.mRows.get(2).contains("300"));
        android.widget.TextView apkRow = (android.widget.TextView) s.mList.getAdapter().getView(2, null, s.mList);
        // The third row's icon must come from the third junk head's image id.
        assertEquals(CleanManager.getInstance().getJunkHeads().get(2).getImgId(), shadowOf(apkRow.getCompoundDrawables()[0]).getCreatedFromResId());
        s.mAction.performClick();
        Intent i = result(s, ProcessType.CLEAN);
        // The freed bytes are the three files summed: 100 + 200 + 300 = 600.
        assertEquals(600L, i.getLongExtra(ProcessKey.Booster.CleanSpace, -1));
        assertFalse(cache.exists() || log.exists() || apk.exists());
        assertFalse(CleanManager.getInstance().needsClean());
    }

    @Test
    public void phoneBoostStopsTheRunningAppsAndSavesItsTime() {
        smphebot s = start(smphebot.class);
        assertEquals(1, s.mRows.size());
        s.mAction.performClick();
        // The shadow records the last package stopped, which must be the running game.
        assertEquals(GAME, shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        assertTrue(since("PHONE_BOOST_LAST_TIME") < 1000);
        Intent i = result(s, ProcessType.PHONE_BOOST);
        assertTrue(i.hasExtra(ProcessKey.PhoneBoost.CleanSpace));
        // In use is (1000 - 250) × 100 / 1000 = 75 percent.
        assertEquals(75, i.getIntExtra(ProcessKey.PhoneBoost.UseMemory, -1));
    }

    @Test
    public void cpuCoolerStopsAppsThenReportsTemperatureAndDrop() {
        smcpucool s = start(smcpucool.class);
        assertEquals(1, s.mRows.size());
        s.mAction.performClick();
        assertEquals(GAME, shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        assertTrue(since("CPU_COOLER_LAST_TIME") < 1000);
        // The cooler waits before it opens the result, so nothing has opened right after the tap.
        assertNull(shadowOf(s).getNextStartedActivity());
        // Advances the main looper by two seconds to let the delayed result go out.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        Intent i = result(s, ProcessType.CPU_COOLER);
        assertTrue(i.hasExtra(ProcessKey.CpuClean.CPUTempRature));
        assertTrue(i.getIntExtra(ProcessKey.CpuClean.CPUDropedTempRature, -1) >= 0);
        // One app was stopped, so the result is marked DONE_KILLED.
        assertEquals(smcpucool.DONE_KILLED, i.getStringExtra(ProcessKey.DoneWithType));
    }

    @Test
    public void cpuCoolerLeftWhileCoolingOpensNoResult() {
        smcpucool s = start(smcpucool.class);
        s.mAction.performClick();
        // Leaving during the cooling delay must stop the delayed result from opening.
        s.onBackPressed();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    @Test
    public void batterySaverCountsOnlyTheTickedApps() {
        smbatsaver s = start(smbatsaver.class);
        // Tapping the only row leaves no app ticked, so the action stops nothing.
        s.mList.performItemClick(null, 0, 0);
        s.mAction.performClick();
        Intent i = result(s, ProcessType.BATTERY);
        assertEquals(0, i.getIntExtra(ProcessKey.Battery.SaveTimeMinute, -1));
        assertEquals("20h 0m", i.getStringExtra(ProcessKey.Battery.PhoneTimeOn)); // nothing stopped, nothing added
        assertEquals(Arrays.asList(0, 0), BatteryStatsHelper.getSaveTime(app)); // what the cool-down shows
    }

    @Test
    public void batterySaverStopsConsumersAndReportsTimeSaved() {
        smbatsaver s = start(smbatsaver.class);
        assertEquals(1, s.mRows.size());
        s.mAction.performClick();
        assertEquals(GAME, shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        assertTrue(since("Battery_LAST_TIME") < 1000);
        Intent i = result(s, ProcessType.BATTERY);
        assertEquals(0, i.getIntExtra(ProcessKey.Battery.SaveTimeHour, -1));
        // One stopped consumer is reported as 0 h 30 min saved.
        assertEquals(30, i.getIntExtra(ProcessKey.Battery.SaveTimeMinute, -1));
        assertNotNull(i.getStringExtra(ProcessKey.Battery.PhoneTimeOn));
    }

    @Test
    public void deepScanRunsAFullScanThenOpensTheScanResult() throws Exception {
        final smdescan s = start(smdescan.class);
        // Starting the screen switches the shared ScanManager to a full scan.
        assertTrue(an.sc.clean.mgr.ScanManager.getInstance().isFullScan());
        // The screen finishes itself when the scan is over.
        idleUntil(() -> s.isFinishing());
        Intent i = shadowOf(s).getNextStartedActivity();
        assertEquals(smscanres.class.getName(), i.getComponent().getClassName());
        assertEquals(ProcessType.SECURITY_SCAN, i.getSerializableExtra(ProcessKey.ProcessType));
        // The rows list is filled by the time the scan ends.
        assertFalse(s.mRows.isEmpty());
    }
}
