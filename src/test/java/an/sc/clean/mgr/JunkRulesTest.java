/*
 * Writes files of known sizes into the app's cache, files and external dirs and onto external
 * storage. It then checks how CleanManager.scan groups them into three heads with their totals,
 * and that getJunkSize, needsClean and clean answer from the last scan rather than from the disk.
 * A second test holds the manager's monitor to keep a background scan from finishing, showing
 * startScan refuses a second start while one runs.
 */
package an.sc.clean.mgr;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import com.anti.security.entity.JunkHeadInfo;

/** How CleanManager groups the junk it finds, totals it, and answers while and after it scans. */
@RunWith(RobolectricTestRunner.class)
public class JunkRulesTest {
    Context app = RuntimeEnvironment.getApplication();

    /**
     * Creates missing parent directories, so nested names such as "a/b/c/app.temp" can be written;
     * the file holds size zero bytes.
     */
    static File write(File dir, String name, int size) throws Exception {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(new byte[size]);
        }
        return f;
    }

    @Test
    public void groupsCachesTempAndLogFilesAndApksWithTheirTotals() throws Exception {
        CleanManager c = CleanManager.getInstance();
        // The manager is a process-wide instance, so clean() empties any result a previous test
        // left behind.
        c.clean();
        File sd = Environment.getExternalStorageDirectory();
        write(app.getCacheDir(), "thumbs/a.jpg", 10);
        write(app.getCacheDir(), "thumbs/b.apk", 20); // inside a cache dir: counted as cache, once
        write(app.getCacheDir(), "c.tmp", 30);
        // Upper-case extensions (.TMP here, .APK below) are matched too.
        write(sd, "Download/x.TMP", 1);
        write(sd, "a/b/c/app.temp", 2);
        write(app.getFilesDir(), "crash.log", 4);
        write(sd, "Download/Old.APK", 100);
        write(app.getExternalFilesDir(null), "update.apk", 200);
        // These three 1000 byte files must not count: a non-junk extension, a name that is only
        // "apk", and "apk" not as the last extension.
        write(sd, "notes.txt", 1000);
        write(sd, "apk", 1000);
        write(sd, "x.apk.bak", 1000);
        assertFalse(c.needsClean());

        // Cache 10 + 20 + 30 = 60, temp and log 1 + 2 + 4 = 7, apks 100 + 200 = 300, for 367 in
        // all; the 20 byte apk counts only once.
        assertEquals(367, c.scan(null, null));
        List<JunkHeadInfo> heads = c.getJunkHeads();
        assertEquals(2, heads.get(0).junkInfoList.size());
        assertEquals(60, heads.get(0).getTotal());
        assertEquals(3, heads.get(1).junkInfoList.size());
        assertEquals(7, heads.get(1).getTotal());
        assertEquals(2, heads.get(2).junkInfoList.size());
        assertEquals(300, heads.get(2).getTotal());
        assertEquals(367, c.getJunkSize());
        assertTrue(c.needsClean());

        // the check answers from the last scan, not from the disk
        new File(sd, "Download/Old.APK").delete();
        assertEquals(367, c.getJunkSize());
        // clean() returns the bytes it actually removed: Old.APK is already gone, so 367 − 100 =
        // 267.
        assertEquals(367 - 100, c.clean());
        assertFalse(c.needsClean());
        assertTrue(new File(sd, "notes.txt").exists());
    }

    @Test
    public void startScanRefusesWhileAScanRuns() throws Exception {
        CleanManager c = CleanManager.getInstance();
        // While this thread owns the manager's monitor, the scan started below stays running, so
        // isScanning cannot turn false between the checks.
        synchronized (c) { // holds the running scan inside scan()
            assertTrue(c.startScan(null));
            assertTrue(c.isScanning());
            assertFalse(c.startScan(null));
        }
        // After the monitor is released, waits at most 500 × 10 ms for the scan to end.
        for (int i = 0; i < 500 && c.isScanning(); i++) Thread.sleep(10);
        assertFalse(c.isScanning());
    }
}
