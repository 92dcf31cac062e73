/*
 * Creates each popup checker by type through PopCheckerFactory and runs it until it answers
 * through onPopReady or onPopFailed. The TestKit helpers set the device's battery, memory,
 * temperature, junk or notification history at the configured threshold, just past it and just
 * short of it. Every figure is due at its threshold, so the boundaries are inclusive. The CPU case
 * edits the shared loaded config and restores 45 in a finally block.
 */
package an.sc.clean.popup.checker;

import static com.anti.security.TestKit.*;
import static org.junit.Assert.*;


import com.anti.security.pop.checker.BasePopChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.nt.notifylib.data.HistoryBean;
import org.robolectric.RobolectricTestRunner;

import an.se.lb.config.AppConfig;
import app.card.AppConfigBean;
import app.card.CpuTempReader;
import app.card.NotificationHistoryManager;
import app.card.PopupPage;

/** Each checker's threshold rule (bundled config: battery 20 %, memory 80 %, junk 100 MB, 5 notifications). */
@RunWith(RobolectricTestRunner.class)
public class PopCheckerRulesTest {
    /**
     * The config object the checkers read; the CPU test changes its temperature threshold in
     * place.
     */
    private final AppConfigBean.Threshold limits = AppConfig.getConfig(app()).getPopConfig().getThreshold();

    /** Runs the checker of that type to its answer: true when a popup is ready. */
    static boolean due(String type) throws Exception {
        // Stays null until a callback answers; idleUntil keeps running until then, and the answer
        // is unboxed on return.
        final Boolean[] answer = {null};
        new PopCheckerFactory().createChecker(type, new BasePopChecker.IPopChecker() {
            public void onPopReady(BasePopChecker c, PopupPage p) {
                answer[0] = true;
            }

            public void onPopFailed(BasePopChecker c) {
                answer[0] = false;
            }
        }).start();
        idleUntil(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void batteryAtOrBelowThresholdIsDue() throws Exception {
        install("com.example.drain", "Drain");
        // A level of 20 equals the threshold and is due, 19 is below and due, 21 is not.
        battery(20, 30);
        assertTrue(due("BATTERY"));
        battery(19, 30);
        assertTrue(due("BATTERY"));
        battery(21, 30);
        assertFalse(due("BATTERY"));
    }

    @Test
    public void memoryAtOrAboveThresholdIsDue() throws Exception {
        memoryUsed(80);
        assertTrue(due("MEMORY_CLEAN"));
        memoryUsed(81);
        assertTrue(due("MEMORY_CLEAN"));
        memoryUsed(79);
        assertFalse(due("MEMORY_CLEAN"));
    }

    @Test
    public void cpuAtOrAboveThresholdIsDue() throws Exception {
        battery(50, 40); // the temperature where the host has no thermal zones
        // Reads the temperature the checker will see, so thresholds 3 below and 3 above it give a
        // sure yes and a sure no.
        int t = CpuTempReader.readTemperature();
        try {
            limits.cpuTempThreshold = t - 3;
            assertTrue(due("CPU_COOL"));
            limits.cpuTempThreshold = t + 3;
            assertFalse(due("CPU_COOL"));
            boolean at = false;
            // Retries the equal case up to 5 times and counts it only when the reading did not
            // change around the check.
            for (int i = 0; i < 5 && !at; i++) { // a host zone may change between two reads
                limits.cpuTempThreshold = t = CpuTempReader.readTemperature();
                at = due("CPU_COOL") && t == CpuTempReader.readTemperature();
            }
            assertTrue(at);
        } finally {
            // Restores the value the other tests and the notes above assume.
            limits.cpuTempThreshold = 45;
        }
    }

    @Test
    public void junkAtOrAboveThresholdIsDue() throws Exception {
        // 100 MB is 100 << 20 = 104,857,600 bytes; the other cases are 1 KB above and below it.
        junk(100L << 20);
        assertTrue(due("JUNK_CLEAN"));
        junk((100L << 20) + 1024);
        assertTrue(due("JUNK_CLEAN"));
        junk((100L << 20) - 1024);
        assertFalse(due("JUNK_CLEAN"));
    }

    @Test
    public void notificationsFromThresholdCountAndOnlyWithAccess() throws Exception {
        NotificationHistoryManager.clear();
        // Four notifications, one short of the threshold of 5.
        for (int i = 0; i < 4; i++)
            NotificationHistoryManager.add(new HistoryBean(null, "com.example.n", i));
        notificationAccess(true);
        assertFalse(due("NOTIFICATION_CLEAN"));
        NotificationHistoryManager.add(new HistoryBean(null, "com.example.n", 4));
        assertTrue(due("NOTIFICATION_CLEAN"));
        NotificationHistoryManager.add(new HistoryBean(null, "com.example.n", 5));
        assertTrue(due("NOTIFICATION_CLEAN"));
        an.sc.clean.pref.SettingsPreferences.getInstance().setNotificationClean(false); // the cleaner's switch is off
        // With the cleaner's switch off, enough notifications are still not due.
        assertFalse(due("NOTIFICATION_CLEAN"));
        an.sc.clean.pref.SettingsPreferences.getInstance().setNotificationClean(true);
        notificationAccess(false);
        assertFalse(due("NOTIFICATION_CLEAN"));
        notificationAccess(true);
        // After the cleaner takes the 6 notifications, none are left to count.
        app.card.NotificationPermissionChecker.openNotificationCleaner(app(), 6, "an.sc.clean.act.smressafe"); // the cleaner takes them
        assertFalse(due("NOTIFICATION_CLEAN"));
        // The history is shared, so it is emptied for other tests.
        NotificationHistoryManager.clear();
    }
}
