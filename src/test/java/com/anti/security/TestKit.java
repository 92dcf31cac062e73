/*
 * Static helpers the Robolectric tests share: the application and its package and notification
 * shadows, faked battery, memory, junk and notification-listener state, broadcasts that let their
 * receivers run, and waits for background work. Waiting comes in two forms: idleUntil polls a
 * condition with looper steps and real sleeps and fails after about ten seconds, while settle runs
 * for a fixed half second with no condition.
 */
package com.anti.security;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import an.sc.clean.mgr.ScanManager;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.card.NotificationCollector;
import com.dr.avl.Iface.IProcessStateChange;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPackageManager;

/** Shared steps of the tests: the app and its shadows, waiting for background work, the shown texts. */
public final class TestKit {

    /** Idles the main looper in 10 ms steps (10 s at most) until the condition holds. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Both looper time and wall time advance, since the awaited state may come from
        // main-looper tasks or from real background threads; the loop gives up after 1000 rounds
        // of 10 ms.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // A final check turns a timeout into an assertion failure instead of returning quietly.
        assertTrue(condition.call());
    }

    /** Runs a whole ScanManager scan with callbacks that do nothing. */
    public static void scan() throws Exception {
        // A dynamic proxy answers every IProcessStateChange call with null, so the scan runs with
        // no listener logic.
        ScanManager.getInstance().startScan((IProcessStateChange) Proxy.newProxyInstance(TestKit.class.getClassLoader(),
                new Class<?>[]{IProcessStateChange.class}, (proxy, method, args) -> null));
        // Returns once isScanning is false, within idleUntil's bound.
        idleUntil(() -> !ScanManager.getInstance().isScanning());
    }

    /** The first view of the type under the view, depth first, or null. */
    public static <T extends View> T first(View view, Class<T> type) {
        // The view itself counts, so a match at the root returns at once.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        T found = null;
        // The loop stops at the first child subtree holding a match, which keeps depth-first
        // order.
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = first(((ViewGroup) view).getChildAt(i), type);
        }
        return found;
    }

    /** Texts of the visible text views under the view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A hidden view is skipped along with all its children.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The sticky battery broadcast the app reads its level (percent) and temperature (°C) from. */
    public static void battery(int percent, int celsius) {
        // A scale of 100 makes the level a percent; temperature goes in tenths of a degree, so 30
        // °C is sent as 300.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, percent)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_TEMPERATURE, celsius * 10));
    }

    public static void memoryUsed(int percent) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // A total of 1000 makes the arithmetic direct: 90% used gives availMem 100.
        mi.totalMem = 1000;
        mi.availMem = 1000 - percent * 10;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
    }

    /** One junk file of that size in the app's cache. */
    public static void junk(long bytes) throws IOException {
        // setLength gives the file that size without writing bytes; the name is always junk.bin,
        // so a second call resizes the same file.
        try (RandomAccessFile f = new RandomAccessFile(new File(app().getCacheDir(), "junk.bin"), "rw")) {
            f.setLength(bytes);
        }
    }

    /** Lets NotificationCollector read notifications, or not. */
    public static void notificationAccess(boolean on) {
        // An empty string names no listener, which switches access off.
        Settings.Secure.putString(app().getContentResolver(), "enabled_notification_listeners",
                on ? new ComponentName(app(), NotificationCollector.class).flattenToString() : "");
    }

    /** Sends the broadcast and lets the receivers run. */
    public static void broadcast(Intent intent) {
        app().sendBroadcast(intent);
        // Idles the main looper once, so receivers run before this returns; work they hand to
        // other threads is not awaited.
        ShadowLooper.idleMainLooper();
    }

    /** Installs a user app with that label. */
    public static PackageInfo install(String pkg, String label) {
        // Only the package name and label are set, and the flags stay 0, so no system flag is
        // present and it counts as a user app.
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new android.content.pm.ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = label;
        pm().installPackage(pi);
        return pi;
    }

    public static ShadowPackageManager pm() {
        return shadowOf(app().getPackageManager());
    }

    public static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The activity a notification's tap starts. */
    public static Intent tap(Notification n) {
        // Reads the intent the content PendingIntent wraps, without sending it.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    public static Intent nextStarted() {
        // Takes the next started activity off the queue, so each call consumes one.
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Runs the main looper while background threads finish (~0.5 s). */
    public static void settle() throws InterruptedException {
        // Fifty rounds of idling plus 10 ms sleep, for checks that something did not happen, where
        // there is no condition to poll.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
