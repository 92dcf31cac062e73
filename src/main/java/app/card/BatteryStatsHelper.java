/*
 * Lists battery consumers and turns their count into saved time. scan gathers package names from
 * running processes and from installed packages that are not stopped, then drops this app,
 * whitelisted packages and system apps. loadPowerConsumers runs the scan on a new thread, and
 * getPowerConsumers runs it on the caller's thread and adds icons. saveTime stores the saved
 * minutes under SAVED_MINUTES, and getSaveTime and every usage-time string read them back until
 * the next save.
 */
package app.card;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import an.sc.clean.mgr.BatteryScanner;
import an.sc.clean.pref.SettingsPreferences;

import com.anti.security.constant.Constant;
import com.anti.security.entity.BatteryBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Battery consumers (user apps that are running or may run: listed by the activity manager, or
 * installed and not force-stopped) and the time that stopping them would save.
 */
public class BatteryStatsHelper {
    /** Minutes saved per consumer at a full battery; at most MAX_COUNTED consumers count. */
    static final int SAVED_MINUTES_PER_APP = 30;
    static final int MAX_COUNTED = 10;
    /** Hours of talk, Wi-Fi and video on a full battery. */
    static final int PHONE_HOURS = 20, WIFI_HOURS = 12, VIDEO_HOURS = 9;
    /**
     * Preference key shared by saveTime, getSaveTime and usageTime.
     */
    static final String SAVED_MINUTES = "Battery_SAVED_MINUTES";

    public interface NotificationScanCallback {
        void callback(List<NotificationItem> item);
    }

    /** Finds the consumers off the main thread and hands them to the callback on the main thread. */
    public static void loadPowerConsumers(final Context context, final NotificationScanCallback callback) {
        // Bound to the main looper, so the callback runs on the main thread whichever thread
        // calls.
        final Handler main = new Handler(Looper.getMainLooper());
        // Each call starts its own thread, so overlapping calls each scan and each call back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<NotificationItem> items = scan(context);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.callback(items);
                    }
                });
            }
        }, "power-consumers").start();
    }

    /**
     * Runs scan on the calling thread, so it blocks while the package manager is queried.
     */
    public static List<BatteryBean> getPowerConsumers(Context context) {
        PackageManager pm = context.getPackageManager();
        List<BatteryBean> beans = new ArrayList<BatteryBean>();
        for (NotificationItem item : scan(context)) {
            BatteryBean bean = new BatteryBean();
            bean.setPackageName(item.getPackageName());
            bean.setAppName(item.getAppName());
            try {
                bean.setAppIcon(pm.getApplicationIcon(item.getPackageName()));
            } catch (PackageManager.NameNotFoundException e) {
                // A package uninstalled since the scan keeps its entry, with the default icon.
                bean.setAppIcon(pm.getDefaultActivityIcon());
            }
            // Every consumer starts out selected.
            bean.setSelected(true);
            beans.add(bean);
        }
        return beans;
    }

    /** Keeps and returns the minutes that stopping this many consumers saves. */
    public static int saveTime(Context context, int stopped) {
        int minutes = savedMinutes(context, stopped);
        SettingsPreferences.getInstance().setInt(SAVED_MINUTES, minutes);
        return minutes;
    }

    /** [hours, minutes] that the last saving gained. */
    public static List<Integer> getSaveTime(Context context) {
        int minutes = SettingsPreferences.getInstance().getInt(SAVED_MINUTES, 0);
        // 96 stored minutes give [1, 36].
        return Arrays.asList(minutes / 60, minutes % 60);
    }

    public static String getPhoneTimeOn(Context context) {
        return usageTime(context, PHONE_HOURS);
    }

    public static String getWifiTimeOn(Context context) {
        return usageTime(context, WIFI_HOURS);
    }

    public static String getVideoTimeOn(Context context) {
        return usageTime(context, VIDEO_HOURS);
    }

    static int batteryPercent(Context context) {
        // The scanner's level is scaled by 100, rounded and clamped to 0..100, so a level of 0.8
        // gives 80.
        return Math.max(0, Math.min(100, Math.round(BatteryScanner.getInstance(context).getBatteryLevel() * 100)));
    }

    public static int savedMinutes(Context context, int consumers) {
        // 4 consumers at 80% give 4 * 30 * 80 / 100 = 96 minutes; 15 at 50% count as 10 and give
        // 10 * 30 * 50 / 100 = 150. Multiplying before the integer division keeps the loss under
        // one minute.
        return Math.min(consumers, MAX_COUNTED) * SAVED_MINUTES_PER_APP * batteryPercent(context) / 100;
    }

    /** Time left for one use at the current level, plus the last saving, as "5h 20m". */
    static String usageTime(Context context, int fullHours) {
        // Phone use at 80% with 96 saved minutes: 20 * 60 * 80 / 100 = 960, plus 96 is 1056
        // minutes.
        int minutes = fullHours * 60 * batteryPercent(context) / 100 + SettingsPreferences.getInstance().getInt(SAVED_MINUTES, 0);
        // 1056 minutes print as "17h 36m"; Locale.US keeps ASCII digits whatever the device
        // language.
        return String.format(Locale.US, "%dh %dm", minutes / 60, minutes % 60);
    }

    static List<NotificationItem> scan(Context context) {
        PackageManager pm = context.getPackageManager();
        // The ordered set keeps one entry for a package named by both sources and lists running
        // packages first.
        Set<String> packages = new LinkedHashSet<String>();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null service or process list skips this source; the installed-package pass still runs.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                if (p.pkgList != null) {
                    packages.addAll(Arrays.asList(p.pkgList));
                }
            }
        }
        for (ApplicationInfo ai : pm.getInstalledApplications(0)) {
            // Installed apps count unless they are in the stopped state.
            if ((ai.flags & ApplicationInfo.FLAG_STOPPED) == 0) {
                packages.add(ai.packageName);
            }
        }
        List<NotificationItem> items = new ArrayList<NotificationItem>();
        for (String pkg : packages) {
            // This app and whitelisted packages are never listed.
            if (pkg.equals(context.getPackageName()) || Constant.whiteList.contains(pkg)) {
                continue;
            }
            try {
                ApplicationInfo ai = pm.getApplicationInfo(pkg, 0);
                // Preinstalled apps, updated or not, are skipped, so only user-installed apps
                // remain.
                if ((ai.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0) {
                    continue;
                }
                items.add(new NotificationItem(pkg, String.valueOf(ai.loadLabel(pm))));
            } catch (PackageManager.NameNotFoundException e) {
                // uninstalled since it was listed
            }
        }
        return items;
    }
}
