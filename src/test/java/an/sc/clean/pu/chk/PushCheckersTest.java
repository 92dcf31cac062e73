/*
 * Sets a device figure on either side of a push checker's threshold, calls doCheck, and reads the
 * notification posted under that checker's id. Battery posts only below its threshold, so 20 posts
 * nothing and 19 posts. Memory, junk and CPU post from the threshold up. The two scan checkers
 * choose by how long ago LAST_SCAN_TIME lies. The junk check finishes later than doCheck returns,
 * so its results are awaited with idleUntil.
 */
package an.sc.clean.pu.chk;

import static com.anti.security.TestKit.*;
import static org.junit.Assert.*;

import android.app.Notification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import an.sc.clean.pref.SettingsPreferences;
import an.se.lb.config.AppConfig;
import app.card.AppConfigBean;
import app.card.CpuTempReader;
import app.card.PrefsHelper;

/** Each push family's figure at its threshold (bundled config: battery 20 %, memory 80 %, junk 200 MB, scan 1 and 3 days). */
@RunWith(RobolectricTestRunner.class)
public class PushCheckersTest {
    /**
     * Null when nothing has been posted under that id.
     */
    private static Notification posted(int id) {
        return notifications().getNotification(id);
    }

    @Test
    public void batteryNotifiesOnlyBelowThreshold() {
        battery(20, 30);
        new BatteryOptimizePushChecker().doCheck();
        assertNull(posted(105));
        battery(19, 30);
        new BatteryOptimizePushChecker().doCheck();
        // The title starts with the battery level, "19% ".
        assertTrue(posted(105).extras.getString(Notification.EXTRA_TITLE).startsWith("19% "));
    }

    @Test
    public void memoryNotifiesFromThreshold() {
        memoryUsed(79);
        new CleanMemoryPushChecker().doCheck();
        assertNull(posted(106));
        memoryUsed(80);
        new CleanMemoryPushChecker().doCheck();
        // The memory figure is shown with one decimal, "80.0% ".
        assertTrue(posted(106).extras.getString(Notification.EXTRA_TITLE).startsWith("80.0% "));
    }

    @Test
    public void junkNotifiesFromThreshold() throws Exception {
        final CleanJunkPushChecker c = new CleanJunkPushChecker();
        junk((200L << 20) - 1024);
        c.doCheck();
        // Under the threshold nothing is posted, but the check time is stored. Waiting for it
        // shows the background check has finished before the null check below.
        idleUntil(() -> PrefsHelper.getLong(app(), "PUSH_LAST_SHOW_PUSH_JUNK_FOND") != 0); // under the threshold: only the check time is kept
        assertNull(posted(104));
        // Zeroed before the second check, since the first run left it set.
        PrefsHelper.putLong(app(), "PUSH_LAST_SHOW_PUSH_JUNK_FOND", 0);
        junk(200L << 20);
        c.doCheck();
        idleUntil(() -> posted(104) != null);
        // 200 << 20 bytes is shown as "200 MB ".
        assertTrue(posted(104).extras.getString(Notification.EXTRA_TITLE).startsWith("200 MB "));
    }

    @Test
    public void cpuNotifiesFromThreshold() {
        AppConfigBean.Thresholds limits = AppConfig.getConfig(app()).getPushConfig().thresholds;
        battery(50, 40); // the temperature where the host has no thermal zones
        try {
            // Three degrees above the current reading must post nothing.
            limits.cpuTemperature = CpuTempReader.readTemperature() + 3;
            new CpuCoolPushChecker().doCheck();
            assertNull(posted(111));
            // Lowers the threshold to the reading itself, retrying up to 5 times in case the
            // reading moves between the read and the check.
            for (int i = 0; i < 5 && posted(111) == null; i++) { // a host zone may change between two reads
                limits.cpuTemperature = CpuTempReader.readTemperature();
                new CpuCoolPushChecker().doCheck();
            }
            assertNotNull(posted(111));
        } finally {
            // Restores the shared config value the other tests assume.
            limits.cpuTemperature = 45;
        }
    }

    @Test
    public void scanAgePromptsBetweenOneAndThreeDaysAndRemindsAfterThree() {
        long day = 24 * 3600 * 1000L, minute = 60 * 1000L;
        // One minute short of a day: neither the scan prompt (107) nor the long-time reminder
        // (110) posts.
        SettingsPreferences.getInstance().setLong("LAST_SCAN_TIME", System.currentTimeMillis() - day + minute);
        new PromptScanPushChecker().doCheck();
        new PromptLongTimeScanPushChecker().doCheck();
        assertNull(posted(107));
        assertNull(posted(110));
        // Three days and a minute: only the long-time reminder posts; the prompt does not.
        SettingsPreferences.getInstance().setLong("LAST_SCAN_TIME", System.currentTimeMillis() - 3 * day - minute);
        new PromptScanPushChecker().doCheck();
        new PromptLongTimeScanPushChecker().doCheck();
        assertNull(posted(107));
        assertNotNull(posted(110));
        // One day and a minute, inside the 1 to 3 day range, makes the scan prompt post.
        SettingsPreferences.getInstance().setLong("LAST_SCAN_TIME", System.currentTimeMillis() - day - minute);
        new PromptScanPushChecker().doCheck();
        assertNotNull(posted(107));
    }
}
