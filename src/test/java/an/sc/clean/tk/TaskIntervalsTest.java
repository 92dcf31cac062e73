/*
 * Runs five periodic tasks three times each with the clock set by hand, checking what excute
 * returns and the run time it stores under the task's preference key. A run is due once the
 * interval has passed since the stored time, and only a run that is done updates the stored time.
 */
package an.sc.clean.tk;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;

import com.anti.security.task.TaskEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.card.PrefsHelper;

/** The tasks' classes are instrumented so that their System.currentTimeMillis follows SystemClock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "an.sc.clean.tk")
public class TaskIntervalsTest {

    /** Online, each task runs, is skipped until its interval has passed, then runs again. */
    @Test
    public void eachTaskRunsAgainOnlyAfterItsInterval() {
        Application app = RuntimeEnvironment.getApplication();
        // Each row is a task, its preference key and its interval in ms.
        Object[][] cases = {
                {new AdConfigTask(app), "AD_INTERVAL", 120000L},
                {new UpdateConfigTask(app), "UPDATE_INTERVAL", 10000L},
                {new AppConfigTask(), "ConfigTask", 120000L},
                {new AppConfFileCheckTask(app), "APP_CONF_FILE_INTERVAL", 10000L},
                {new NetConnectedTask(), "NetConnectedTask", 120000L}};
        for (Object[] c : cases) {
            TaskEvent task = (TaskEvent) c[0];
            String key = (String) c[1];
            long interval = (Long) c[2];
            // For AD_INTERVAL with 120000: the run at first stores first; at first + 119999 it is
            // skipped and the store keeps first; at first + 120001 it runs and stores first +
            // 120001.
            long first = SystemClock.uptimeMillis() + 1000000L;
            SystemClock.setCurrentTimeMillis(first);
            assertEquals(key, true, task.excute(app));
            assertEquals(key, first, PrefsHelper.getLong(app, key));
            // One ms short of the interval, so the task must skip and leave the stored time at
            // first.
            SystemClock.setCurrentTimeMillis(first + interval - 1);
            // a skip counts as done, except for the network task, which says it did nothing
            assertEquals(key, !(task instanceof NetConnectedTask), task.excute(app));
            assertEquals(key, first, PrefsHelper.getLong(app, key));
            // One ms past the interval, so the result holds whether the boundary itself counts as
            // due or not.
            SystemClock.setCurrentTimeMillis(first + interval + 1);
            assertEquals(key, true, task.excute(app));
            assertEquals(key, first + interval + 1, PrefsHelper.getLong(app, key));
        }
    }
}
