/*
 * Runs ScanManager's full scan against a faked device and checks what it reports. The faked device
 * has files in the app dir, installed packages, clipboard text, a fake browser provider and an
 * engine list written to avl_list.txt. scan() records every callback as a word in one string, so
 * stage order, per-stage figures and the level change of each run compare as a single value.
 * reset() clears the singletons first so a test starts from fresh preferences and managers.
 * Between scans in one test the managers are not reset, so each run's old level is the previous
 * run's new level.
 */
package an.sc.clean.mgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.anti.security.TestKit;
import com.dr.avl.Iface.IProcessStateChange;
import com.dr.avl.entity.info.AppInfo;
import com.dr.avl.entity.info.VirusEntity.SecurityLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.Map;

import an.sc.clean.pref.SettingsPreferences;

/** The scan's rules: callbacks in stage order on the main thread, and the level from what it found. */
@RunWith(RobolectricTestRunner.class)
public class ScanManagerTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Setting the static "instance" fields to null makes the next getInstance calls build new
     * objects for this test's application.
     */
    static void reset() throws Exception {
        for (Class<?> c : new Class<?>[]{SettingsPreferences.class, ScanManager.class, CleanManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** The browser's table of visits (bookmark 0) and bookmarks (bookmark 1), filtered as asked. */
    public static class Visits extends ContentProvider {
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{"title", "url", "date"});
            // With no selection both rows come back; with "bookmark = ?" only the row whose
            // bookmark equals args[0]; any other selection gets an empty cursor.
            for (int b = 0; b < 2; b++)
                if (selection == null || selection.equals("bookmark = ?") && args[0].equals("" + b))
                    c.addRow(new Object[]{"page " + b, "https://example.com/" + b, 5L});
            return c;
        }

        public boolean onCreate() {
            return true;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void browsingHistoryLeavesTheBookmarksOut() throws Exception {
        reset();
        // Registered under the "browser" authority, which is where the scan is expected to read
        // history.
        Robolectric.setupContentProvider(Visits.class, "browser");
        TestKit.scan();
        // A count of 1 shows the scan asked only for visits, with "bookmark = ?" and 0.
        assertEquals(1, ScanManager.getInstance().getBrowsingHistoryList().size());
    }

    @Test
    public void stagesArriveInOrderAndTheLevelFollowsTheCounts() throws Exception {
        reset();
        // On an empty device the level goes from RISK to SAFETY, with every count 0.
        assertEquals("START_VIRUSES virus 0/0 START_PRIVACY privacy 0 START_JUNK junk 0 level RISK>SAFETY FINISHED", scan(""));
        write("junk.tmp", "0123456789");
        // Ten bytes of a .tmp file are enough to make the device OPTIMIZABLE.
        assertEquals("START_VIRUSES virus 0/0 START_PRIVACY privacy 0 START_JUNK junk 10 level SAFETY>OPTIMIZABLE FINISHED", scan(""));
        install("com.reader", false); // asks to read SMS: a sensitive app
        install("com.system.reader", true); // system apps are not counted
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "pin 1234"));
        // The clipboard text is counted as 1 privacy item, and the non-system SMS reader makes the
        // level RISK.
        assertEquals("START_VIRUSES virus 0/0 START_PRIVACY privacy 1 START_JUNK junk 10 level OPTIMIZABLE>RISK FINISHED", scan(""));
        assertEquals(1, ScanManager.getInstance().getRiskCount()); // the reader is a risk, the clipboard a privacy item
        SettingsPreferences.getInstance().setClipboardNeedScan(false); // the clipboard is no longer looked at
        install("com.bad", false);
        install("com.risky", false);
        // Each engine list line marks a package as "virus:" or "risk:". One virus moves the level
        // to DANGER, and privacy is 0 now that the clipboard is skipped.
        assertEquals("START_VIRUSES virus 1/1 START_PRIVACY privacy 0 START_JUNK junk 10 level RISK>DANGER FINISHED", scan("virus:com.bad\nrisk:com.risky\n"));
        assertEquals(SecurityLevel.DANGER.name(), ScanManager.getInstance().getSecurityLevel());
        assertEquals(3, ScanManager.getInstance().getProblemCount()); // the virus, the risky app, the reader
    }

    void write(String name, String text) throws Exception {
        try (FileWriter w = new FileWriter(new File(app.getFilesDir(), name))) {
            w.write(text);
        }
    }

    void install(String name, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        // Only a system package gets FLAG_SYSTEM; everything else has no flags.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        // Only names ending in "reader" request READ_SMS, so "com.bad" and "com.risky" get their
        // status from the engine list alone.
        if (name.endsWith("reader"))
            info.requestedPermissions = new String[]{Manifest.permission.READ_SMS};
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Runs a scan with the engine's list and returns its callbacks in the order they came. */
    String scan(String list) throws Exception {
        // The list is written before the scan starts, so this run's engine reads it.
        write("avl_list.txt", list);
        final StringBuilder events = new StringBuilder();
        // One-element array so the anonymous listener can keep the last progress value.
        final float[] progress = {0};
        ScanManager.getInstance().startScan(new IProcessStateChange() {
            void add(String event) {
                // Every recorded callback must arrive on the main thread.
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                events.append(events.length() == 0 ? "" : " ").append(event);
            }

            public void onStageChange(StageType stageType) {
                add(stageType.name());
            }

            public void onProgress(float p) {
                // Progress must never go down between two reports.
                assertTrue(p >= progress[0]);
                progress[0] = p;
            }

            public void onVirusScanFinished(Map<String, AppInfo> virusList, Map<String, AppInfo> privacyList, long scanTime) {
                add("virus " + virusList.size() + "/" + privacyList.size());
            }

            public void onPrivacyScanFinished(int statistics) {
                add("privacy " + statistics);
            }

            public void onJunkScanFinished(long size) {
                add("junk " + size);
            }

            public void onError(String errorMsg) {
                add("error " + errorMsg);
            }

            public void onVirusFound() {
            }

            public void onSecurityLevelChange(SecurityLevel oldLevel, SecurityLevel newLevel) {
                add("level " + oldLevel + ">" + newLevel);
            }
        });
        // Waits at most about 5 s for a FINISHED stage or any error entry. Each round sleeps so
        // background work can post, then idles the main looper so the posted callbacks run here.
        for (int i = 0; i < 500 && !events.toString().matches(".*(FINISHED|error.*)"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The scan must end by reporting exactly 100.
        assertEquals(100f, progress[0], 0f);
        return events.toString();
    }
}
