/*
 * Keeps one process-wide TaskManager, tied to the application context, and drives it from a
 * started service. On creation the service runs every TaskType once through run, which logs and
 * swallows a RuntimeException so that one failing task does not stop the rest. It then registers a
 * connectivity receiver: each broadcast that finds the network connected runs the queued tasks
 * with executeAll, then the NET_CONNETED task. Static helpers flip the enabled state of the
 * package's launcher activities for LOGO_ACTION and reload AppConfig or AppFileConfig when told a
 * config changed.
 */
package com.anti.security.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.anti.security.entity.AppEntity;

import an.sc.clean.mgr.TaskManager;
import an.sc.clean.pref.SettingsPreferences;
import an.se.lb.config.AppConfig;
import an.se.lb.config.AppFileConfig;
import app.card.NetworkChecker;

/**
 * Runs the background tasks (TaskManager): each task type once at start, and the queued ones plus the
 * network task whenever the network comes back.
 */
public class BackgroudWorkService extends Service {
    static final String LOGO_ACTION = "com.antivirus.power.security.INTNT_TYPE_OPEN_CLOSE_LOGO";
    /**
     * Shared by the service, the receiver and any caller of getTasks; read and written only inside
     * the synchronized getTasks.
     */
    private static TaskManager tasks;
    /**
     * The context the cached manager was built with, used to notice that the application context
     * has changed.
     */
    private static Context tasksContext;

    public enum BroadCastNotfyType {
        APP_CONF_FILE_CONFIG_CHANGE, APP_CONFIG_CHANGE
    }

    private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!NetworkChecker.isConnected(context)) {
                return;
            }
            TaskManager t = getTasks(context);
            t.executeAll(context);
            run(t, context, AppEntity.TaskType.NET_CONNETED);
        }
    };

    /** The app's one task manager. */
    public static synchronized TaskManager getTasks(Context context) {
        // Falls back to the given context when it has no application context, so the cache key is
        // never null.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A different application context, as when a new Application is created in tests, gets a
        // fresh manager; init runs before the field is published to other callers.
        if (tasks == null || tasksContext != app) {
            tasks = new TaskManager(app);
            tasks.init();
            tasksContext = app;
        }
        return tasks;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TaskManager t = getTasks(this);
        // Every task type runs once at start in enum order, so a type that throws only logs and
        // the loop goes on.
        for (AppEntity.TaskType type : AppEntity.TaskType.values()) {
            run(t, this, type);
        }
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // On API 33 and up the receiver must say whether it is exported; it is registered as not
        // exported, and older releases use the plain overload.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(netReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(netReceiver, filter);
        }
    }

    /**
     * Wrapper used by both onCreate and the receiver so that a RuntimeException from one task is
     * logged with its type instead of ending the caller's loop or broadcast.
     */
    public static void run(TaskManager t, Context context, AppEntity.TaskType type) {
        try {
            t.executeTask(context, type);
        } catch (RuntimeException e) {
            Log.w("BackgroudWorkService", "task " + type + " failed", e);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; the receiver must be removed before the service
        // goes away.
        unregisterReceiver(netReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only works as a started service.
        return null;
    }

    /** The timed logo action shows or hides the launcher icon as SettingsPreferences's APP_ICON_NEW_HIDE says. */
    public static void handleAction(Context context, String action) {
        // A null action fails equalsIgnoreCase and returns here, as does any other action.
        if (!LOGO_ACTION.equalsIgnoreCase(action)) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        int state = SettingsPreferences.getInstance().isAppIconNewHide() ? PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                : PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
        // MATCH_DISABLED_COMPONENTS also returns activities that are already disabled, so a later
        // call can enable the icon again.
        for (ResolveInfo ri : pm.queryIntentActivities(launcher, PackageManager.MATCH_DISABLED_COMPONENTS)) {
            // DONT_KILL_APP keeps the running process alive while its own components change state.
            pm.setComponentEnabledSetting(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name), state,
                    PackageManager.DONT_KILL_APP);
        }
        SettingsPreferences.getInstance().updateAppIconHideOrShowTime();
    }

    /** A config changed on the server side: load it again. */
    public static void notifyChange(Context context, BroadCastNotfyType type) {
        // Only these two types exist; a null type matches neither branch and nothing is reloaded.
        if (type == BroadCastNotfyType.APP_CONFIG_CHANGE) {
            AppConfig.load(context);
        } else if (type == BroadCastNotfyType.APP_CONF_FILE_CONFIG_CHANGE) {
            AppFileConfig.load(context);
        }
    }
}
