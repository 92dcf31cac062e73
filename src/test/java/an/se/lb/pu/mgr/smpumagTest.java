/*
 * Tests smpumag: the alarms it schedules at launch, the checkers the fast time check runs and
 * their settings switches, the manifest receiver for time checks, and its tip queue. Battery and
 * memory readings are set through TestKit before a time-check broadcast, and results are found by
 * fixed notification ids. The application's start has already started the manager, so the first
 * test looks at its alarms without calling start.
 */
package an.se.lb.pu.mgr;

import static com.anti.security.TestKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.anti.security.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import an.sc.clean.pref.SettingsPreferences;
import an.se.lb.pu.PuConst;
import app.card.TipCallback;

@RunWith(RobolectricTestRunner.class)
public class smpumagTest {

    @Test
    public void startedAtLaunchSoTheTimeCheckAndAlarmActionsRunTheirCheckers() {
        AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        // Four alarms exist without any call here, which shows the manager was started while the
        // application launched.
        assertEquals(4, shadowOf(am).getScheduledAlarms().size());
        // Battery at 10% and 90% memory used give both checkers a reading to report.
        battery(10, 30);
        memoryUsed(90);
        broadcast(new Intent(PuConst.BroadcastActions.fastTimeCheck));
        assertNotNull(notifications().getNotification(105)); // low battery
        assertNotNull(notifications().getNotification(106)); // memory
        assertNull(notifications().getNotification(108)); // privacy runs on the slow check
    }

    @Test
    public void theBatteryAndMemoryRemindersFollowTheirSettingsSwitches() {
        SettingsPreferences pref = SettingsPreferences.getInstance();
        battery(10, 30);
        memoryUsed(90);
        pref.setNotificationBattery(false);
        pref.setNotificationMemory(false);
        // The finally turns both switches back on even when an assertion fails.
        try {
            broadcast(new Intent(PuConst.BroadcastActions.fastTimeCheck));
            assertNull(notifications().getNotification(105));
            assertNull(notifications().getNotification(106));
        } finally {
            pref.setNotificationBattery(true);
            pref.setNotificationMemory(true);
        }
    }

    @Test
    public void theTimeChecksReachAManifestReceiverAndANewProcessKeepsTheirTimes() throws Exception {
        Intent fast = new Intent(PuConst.BroadcastActions.fastTimeCheck).setPackage(app().getPackageName());
        // Exactly one receiver in this package is declared for the action, so the alarms reach the
        // app without a receiver registered at run time.
        assertEquals(1, app().getPackageManager().queryBroadcastReceivers(fast, 0).size());
        AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        // The next trigger time is noted, then ten minutes of looper time are run.
        long at = shadowOf(am).peekNextScheduledAlarm().getTriggerAtMs();
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
        java.lang.reflect.Field f = smpumag.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null); // the manager of a process started again
        // A new manager's start must schedule the same four alarms and keep the next trigger at
        // the noted time rather than pushing it later.
        smpumag.getInstance(app()).start();
        assertEquals(4, shadowOf(am).getScheduledAlarms().size());
        assertEquals(at, shadowOf(am).peekNextScheduledAlarm().getTriggerAtMs());
    }

    /**
     * A tip with fixed priority and text, a 100 ms delay, always enabled, doing nothing when
     * shown.
     */
    private static TipCallback tip(final int priority, final String text) {
        return new TipCallback() {
            public int getPriority() {
                return priority;
            }

            public int getDelay() {
                return 100;
            }

            public String getText() {
                return text;
            }

            public boolean isEnabled() {
                return true;
            }

            public void onShow() {
            }
        };
    }

    @Test
    public void aWaitingTipGivesWayOnlyToEqualOrHigherPriorityAndTheDailyTipShowsOnceADay() {
        smpumag m = smpumag.getInstance(app());
        m.showTip(PuConst.TipType.TOAST, tip(5, "high"));
        // The low-priority tip arrives while the high one waits, so it is dropped: one toast,
        // reading high.
        m.showTip(PuConst.TipType.TOAST, tip(1, "low"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("high", ShadowToast.getTextOfLatestToast());
        // The daily tip is replaced by an equal-priority tip while it waits; being replaced does
        // not use up the day's showing.
        m.showTip(PuConst.TipType.TOAST, "PUSH_DAILY_FIRST_EXIST");
        m.showTip(PuConst.TipType.TOAST, tip(5, "later"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("later", ShadowToast.getTextOfLatestToast());
        // Shown now, this counts as the day's one daily tip.
        m.showTip(PuConst.TipType.TOAST, "PUSH_DAILY_FIRST_EXIST");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(app().getString(R.string.popups_tip_daily_exit), ShadowToast.getTextOfLatestToast());
        // A third daily request shows nothing, so the count stays at high, later and the daily
        // tip.
        m.showTip(PuConst.TipType.TOAST, "PUSH_DAILY_FIRST_EXIST");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(3, ShadowToast.shownToastCount());
    }
}
