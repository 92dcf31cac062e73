/*
 * Robolectric tests for the process monitor smproinf. setUp defines four running processes, a
 * memory total of 4000 with 1000 available, and two installed packages. The Pss shadow supplies
 * each process's memory from its pid. open() builds the activity and waits for its refresh thread
 * to fill the list. Each test leaves the controller set so @After can pause the activity and stop
 * further refreshes.
 */
package an.sc.clean.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.anti.security.R;
import com.anti.security.TestKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The process monitor over the running processes and installed packages the system reports. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = smproinfTest.Pss.class)
public class smproinfTest {
    private Context context;
    private ActivityManager am;
    /**
     * Assigned by every test, since stopRefreshing pauses it unconditionally.
     */
    private ActivityController<smproinf> controller;

    /** The system's memory figures: a process uses (last digit of its pid) MB. */
    @Implements(ActivityManager.class)
    public static class Pss extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] out = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                out[i] = new Debug.MemoryInfo();
                // dalvikPss is in kB, so pid 90000002 gives 2000 kB; the Mail row sums its two
                // processes to 3000 kB and shows 2.9 MB.
                out[i].dalvikPss = pids[i] % 10 * 1000;
            }
            return out;
        }
    }

    /** pids above the kernel's limit, so no /proc entry of the host answers for them */
    private static ActivityManager.RunningAppProcessInfo process(String name, int n) {
        // The package list is the name before any ':', so "com.a.mail:push" counts toward
        // com.a.mail.
        return new ActivityManager.RunningAppProcessInfo(name, 90000000 + n, new String[]{name.split(":")[0]});
    }

    /**
     * The version name appears in the detail dialog, the flags separate system apps from user
     * apps, and the label names the row.
     */
    private static PackageInfo app(String name, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionName = "2.1";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.flags = flags;
        info.applicationInfo.nonLocalizedLabel = label;
        return info;
    }

    @Before
    public void setUpSystem() {
        context = RuntimeEnvironment.getApplication();
        am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Two processes of Mail, one of the system package, and one that no installed package
        // claims.
        shadowOf(am).setProcesses(Arrays.asList(process("com.a.mail", 1), process("com.a.mail:push", 2), process("com.b.system", 3), process("com.c.gone", 4)));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 3000 of 4000 in use gives the 75% gauge.
        memory.totalMem = 4000;
        memory.availMem = 1000;
        shadowOf(am).setMemoryInfo(memory);
        shadowOf(context.getPackageManager()).installPackage(app("com.a.mail", "Mail", 0));
        shadowOf(context.getPackageManager()).installPackage(app("com.b.system", "System UI", ApplicationInfo.FLAG_SYSTEM));
    }

    @After
    public void stopRefreshing() {
        controller.pause();
    }

    /** Opens the monitor and waits for its first refresh and the gauges' animation. */
    private ListView open() throws Exception {
        controller = Robolectric.buildActivity(smproinf.class).setup();
        final ListView list = (ListView) controller.get().findViewById(R.id.list_view);
        // The list counts only the gauge row until the first refresh adds process rows.
        TestKit.idleUntil(() -> list.getCount() > 1);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        return list;
    }

    @Test
    public void listsRunningAppsHeaviestFirstUnderTheGauges() throws Exception {
        ListView list = open();
        // the idle system app gets no row; the process that no installed package claims gets a bare one
        assertEquals(Arrays.asList("75%", "com.c.gone", "CPU 0% Memory 3.9 MB", "Mail", "CPU 0% Memory 2.9 MB"), TestKit.texts(list).subList(1, 6));
    }

    @Test
    public void tappingAUserAppShowsItsDetailAndStopsIt() throws Exception {
        final ListView list = open();
        // Position 1 is the bare com.c.gone row, which opens no dialog.
        list.performItemClick(null, 1, 0);
        assertNull(ShadowDialog.getLatestDialog());

        list.performItemClick(null, 2, 0);
        Dialog detail = ShadowDialog.getLatestDialog();
        View root = detail.getWindow().getDecorView();
        assertEquals(Arrays.asList("Mail", context.getString(R.string.core_process_version, "2.1"), context.getString(R.string.core_process_cpu, 0),
                context.getString(R.string.core_process_memory, "2.9 MB")), TestKit.texts(root).subList(0, 4));
        // The stop action is the second child of the close button's parent.
        Button close = TestKit.first(root, Button.class);
        ((ViewGroup) close.getParent()).getChildAt(1).performClick();
        assertEquals("com.a.mail", shadowOf(am).getBackgroundPackage());
        assertFalse(detail.isShowing());

        // once the app has stopped, the next refresh (woken early) drops its row
        shadowOf(am).setProcesses(Arrays.asList(process("com.c.gone", 4)));
        ((Thread) ReflectionHelpers.getField(controller.get(), "mRefreshThread")).interrupt();
        // Two rows remain: the gauges and com.c.gone.
        TestKit.idleUntil(() -> list.getCount() == 2);
        assertEquals("com.c.gone", TestKit.texts(list).get(2));
    }

    @Test
    public void toolbarShowsTheTitleAndItsArrowClosesTheScreen() throws Exception {
        open();
        android.support.v7.widget.Toolbar bar = (android.support.v7.widget.Toolbar) controller.get().findViewById(R.id.toolbar);
        assertEquals(context.getString(R.string.core_nav_monitor), bar.getTitle());
        assertNotNull(bar.getNavigationIcon());
        // The first ImageButton in the toolbar is its navigation arrow.
        TestKit.first(bar, android.widget.ImageButton.class).performClick();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void openedFromTheCpuNotificationItDoesNotRefresh() throws Exception {
        // The CPU notification flag comes with an empty cpu map.
        controller = Robolectric.buildActivity(smproinf.class, new Intent().putExtra("NOTIFICATION_FLAG", "click_notification_cpu")
                .putExtra("cpu_map_flag", new HashMap<String, Integer>())).setup();
        // About 5 s of simulated time and 0.5 s of real time pass, enough for a refresh to post if
        // one were running; the list keeps only its gauge row.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertEquals(1, ((ListView) controller.get().findViewById(R.id.list_view)).getCount());
    }
}
