/*
 * Singleton, bound to the application context, that drives reminder pushes and tip toasts. start()
 * sets four inexact repeating alarms on the ELAPSED_REALTIME clock, every 30 min, 2 h, 6 h and 24
 * h, each sending its time-check action to this app's own package. There CheckReceiver hands the
 * action to handleAction, which runs the checkers that checkersFor picks and logs and skips any
 * checker that throws. Tips wait in one pending slot shared under the instance lock and are shown
 * as toasts on the main looper. recordNotification and onPackageRemoved share one "PUSH_PKG_"
 * preference key per package.
 */
package an.se.lb.pu.mgr;

import an.sc.clean.pu.chk.AppLockerPushChecker;
import an.sc.clean.pu.chk.AppLockerSnooperPushChecker;
import an.sc.clean.pu.chk.BatteryOptimizePushChecker;
import an.sc.clean.pu.chk.CleanJunkPushChecker;
import an.sc.clean.pu.chk.CleanMemoryPushChecker;
import an.sc.clean.pu.chk.CleanPrivacyPushChecker;
import an.sc.clean.pu.chk.CpuCoolPushChecker;
import an.sc.clean.pu.chk.PromptLongTimeScanPushChecker;
import an.sc.clean.pu.chk.PromptScanPushChecker;
import an.se.lb.config.AppConfig;
import an.sc.clean.pref.SettingsPreferences;
import an.se.lb.pu.PuConst;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.anti.security.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.card.ConfigData;
import app.card.PrefsHelper;
import app.card.PushChecker;
import app.card.TipCallback;

/**
 * Push manager. start() schedules the four repeating time checks; each time check, and each
 * single alarm action, runs its checkers of an.sc.clean.pu.chk. It also shows toast tips, keeps
 * the notification id posted for a package and cancels it when the package is removed.
 */
public class smpumag {
    private static final String TAG = "smpumag";
    /**
     * One minute in milliseconds. The L suffix makes the arithmetic long, so 24 * 60 * MIN =
     * 86,400,000 does not overflow.
     */
    private static final long MIN = 60 * 1000L;
    /**
     * Read and replaced only inside the synchronized getInstance, under the class lock.
     */
    private static smpumag instance;

    private final Context context;
    /**
     * Main-looper handler, so tip toasts run on the UI thread whichever thread calls showTip.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A per-instance flag. A new instance, in a new process or after getInstance rebuilds, may run
     * start again and then relies on the FLAG_NO_CREATE lookup to skip existing alarms.
     */
    private boolean started;
    /**
     * Holds the single waiting tip. It is read and written only while holding the instance lock.
     */
    private TipCallback pendingTip;

    /** Hears the time checks; declared in the manifest, so an alarm also reaches a process that had ended. */
    public static class CheckReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context c, Intent intent) {
            // Passes the receiver's context; getInstance maps it to the application context, so
            // every receiver call reaches the same instance.
            getInstance(c).handleAction(intent.getAction());
        }
    }

    private smpumag(Context context) {
        this.context = context;
    }

    public static synchronized smpumag getInstance(Context ctx) {
        // Uses ctx itself when getApplicationContext returns null.
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        // A different stored context creates a fresh instance, and the old instance's started flag
        // and pending tip are not carried over.
        if (instance == null || instance.context != app) {
            instance = new smpumag(app);
        }
        return instance;
    }

    public static boolean isNotificationEnabled(Context ctx) {
        // Reads the app-level notification switch through the support library; nothing in this
        // class calls it.
        return NotificationManagerCompat.from(ctx).areNotificationsEnabled();
    }

    /** Schedules the time checks not yet scheduled (alarms outlive the process, so a new start keeps their times). */
    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        String[] checks = {PuConst.BroadcastActions.fastTimeCheck, PuConst.BroadcastActions.slowTimeCheck,
                PuConst.BroadcastActions.slowerTimeCheck, PuConst.BroadcastActions.slowestTimeCheck};
        // The periods line up with the checks by index, so the slowest check gets 24 * 60 * MIN =
        // 86,400,000 ms.
        long[] periods = {30 * MIN, 2 * 60 * MIN, 6 * 60 * MIN, 24 * 60 * MIN};
        // FLAG_IMMUTABLE exists only from API 23, so older devices get FLAG_UPDATE_CURRENT alone.
        // The lookup and the creation use the same flags.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        for (int i = 0; i < checks.length; i++) {
            Intent intent = new Intent(checks[i]).setPackage(context.getPackageName());
            // FLAG_NO_CREATE only looks up. A non-null result means a PendingIntent with request
            // code 100 + i and an equal intent still exists, so that alarm keeps its current
            // schedule.
            if (PendingIntent.getBroadcast(context, 100 + i, intent, PendingIntent.FLAG_NO_CREATE | flags) != null) {
                continue;
            }
            PendingIntent pi = PendingIntent.getBroadcast(context, 100 + i, intent, flags);
            // ELAPSED_REALTIME does not wake the device. The first run is one period ahead, so the
            // fast check comes about 30 min after start, and the system may shift inexact repeats.
            am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + periods[i], periods[i], pi);
        }
    }

    /** The checkers that a time-check or alarm action runs (empty for other actions). */
    public List<PushChecker> checkersFor(String action) {
        List<PushChecker> list = new ArrayList<>();
        // A broadcast without an action gets an empty list, and handleAction then reports false.
        if (action == null) {
            return list;
        }
        // A time-check action turns on a whole tier below. An alarm action adds only the one
        // checker paired with it.
        boolean fast = action.equals(PuConst.BroadcastActions.fastTimeCheck);
        boolean slow = action.equals(PuConst.BroadcastActions.slowTimeCheck);
        boolean slower = action.equals(PuConst.BroadcastActions.slowerTimeCheck);
        boolean slowest = action.equals(PuConst.BroadcastActions.slowestTimeCheck);
        // the battery and memory reminders follow their switches in the settings screen
        if ((fast || action.equals(PuConst.AlarmActions.lowPowerAlarm)) && SettingsPreferences.getInstance().isNotificationBattery()) {
            list.add(new BatteryOptimizePushChecker());
        }
        if ((fast || action.equals(PuConst.AlarmActions.memoryCleanAlarm)) && SettingsPreferences.getInstance().isNotificationMemory()) {
            list.add(new CleanMemoryPushChecker());
        }
        // CPU cooling has no settings switch, so every fast check includes it. With both switches
        // on, a fast check yields battery, memory and CPU in that order. With both off, it yields
        // only CPU.
        if (fast || action.equals(PuConst.AlarmActions.cpuCoolAlarm)) {
            list.add(new CpuCoolPushChecker());
        }
        if (slow || action.equals(PuConst.AlarmActions.junkFondAlarm)) {
            list.add(new CleanJunkPushChecker());
        }
        if (slow || action.equals(PuConst.AlarmActions.privateCleanAlarm)) {
            list.add(new CleanPrivacyPushChecker());
        }
        if (slower || action.equals(PuConst.AlarmActions.promptScanAlarm)) {
            list.add(new PromptScanPushChecker());
        }
        if (slower || action.equals(PuConst.AlarmActions.appLockerAlarm)) {
            list.add(new AppLockerPushChecker());
        }
        if (slowest || action.equals(PuConst.AlarmActions.promptLongScanAlarm)) {
            list.add(new PromptLongTimeScanPushChecker());
        }
        if (slowest || action.equals(PuConst.AlarmActions.appLockerSnooperAlarm)) {
            list.add(new AppLockerSnooperPushChecker(null));
        }
        // The list and its checkers are new on every call, so no checker object is reused between
        // runs.
        return list;
    }

    /** Runs the checkers of the action; false when the action names none. */
    public boolean handleAction(String action) {
        List<PushChecker> list = checkersFor(action);
        for (PushChecker c : list) {
            // Only RuntimeException is caught, so one failing checker does not stop the ones after
            // it.
            try {
                c.doCheck();
            } catch (RuntimeException e) {
                Log.w(TAG, "check " + c.getType() + " failed", e);
            }
        }
        // Returns true whenever checkers were selected, even if every one of them threw.
        return !list.isEmpty();
    }

    /** Remembers the notification posted about a package. */
    public void recordNotification(String pkg, int id) {
        // One key per package, so a later notification for the same package overwrites the stored
        // id.
        PrefsHelper.putInt(context, "PUSH_PKG_" + pkg, id);
    }

    /** Cancels the notification posted about a removed package. */
    public void onPackageRemoved(String pkg) {
        // 0 means no record. It is both the default and the value written back after cancelling,
        // so a repeat removal does nothing.
        int id = PrefsHelper.getInt(context, "PUSH_PKG_" + pkg, 0);
        if (id != 0) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
            PrefsHelper.putInt(context, "PUSH_PKG_" + pkg, 0);
        }
    }

    /**
     * Shows a tip after its delay. While one waits, a tip of lower priority is dropped and one of
     * equal or higher priority takes its place.
     */
    public void showTip(PuConst.TipType type, TipCallback tip) {
        // A null or disabled tip returns before it can displace a waiting one.
        if (tip == null || !tip.isEnabled()) {
            return;
        }
        synchronized (this) {
            // A higher getPriority wins. With priority 2 waiting, a tip of 1 is dropped, and a tip
            // of 2 or 3 replaces it.
            if (pendingTip != null && pendingTip.getPriority() > tip.getPriority()) {
                return;
            }
            pendingTip = tip;
        }
        // Each accepted tip posts its own runnable, and whichever runs first takes the slot. If A
        // (delay 5000) is replaced by B (delay 0), B shows at once and A's later run finds null. A
        // negative delay is treated as 0.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TipCallback t;
                synchronized (smpumag.this) {
                    t = pendingTip;
                    pendingTip = null;
                }
                if (t == null) {
                    return;
                }
                String text = t.getText();
                if (!TextUtils.isEmpty(text)) {
                    Toast.makeText(context, text, Toast.LENGTH_LONG).show();
                    // onShow runs only when there is text. An empty text still empties the slot
                    // but does not call it.
                    t.onShow();
                }
            }
        }, Math.max(0, tip.getDelay()));
    }

    /** Shows the tip named by key, at most once a day ("PUSH_DAILY_FIRST_EXIST": on leaving the app). */
    public void showTip(PuConst.TipType type, final String key) {
        // Only the key "PUSH_DAILY_FIRST_EXIST" has text; any other key is logged and ignored.
        final String text = "PUSH_DAILY_FIRST_EXIST".equals(key) ? context.getString(R.string.popups_tip_daily_exit) : null;
        if (text == null) {
            Log.d(TAG, "no tip for " + key);
            return;
        }
        // A missing node (null) allows the tip. Only a node whose enabled is false blocks it.
        ConfigData.ConfigNode node = AppConfig.getConfig(context).getPushConfig().getNode(key);
        // A yyyyMMdd string in the default time zone, written with Locale.US digits. Comparing it
        // with the stored "TIP_DAY_" value allows one show per calendar day.
        final String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if ((node != null && !node.enabled) || today.equals(PrefsHelper.getString(context, "TIP_DAY_" + key, ""))) {
            return;
        }
        // Wrapped as priority 0 with no delay, so a waiting tip of higher priority keeps the slot
        // and this one is dropped.
        showTip(type, new TipCallback() {
            @Override
            public int getPriority() {
                return 0;
            }

            @Override
            public int getDelay() {
                return 0;
            }

            @Override
            public String getText() {
                return text;
            }

            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public void onShow() {
                // The day is stored only when the toast shows, so a tip that was dropped or
                // replaced can try again the same day.
                PrefsHelper.putString(context, "TIP_DAY_" + key, today);
            }
        });
    }
}
