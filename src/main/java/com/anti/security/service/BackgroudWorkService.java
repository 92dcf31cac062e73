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

import an.sc.clean.mgr.smtask;
import an.sc.clean.pref.smpref;
import an.se.lb.config.AppConfig;
import an.se.lb.config.AppFileConfig;
import app.card.NetworkChecker;

/**
 * Runs the background tasks (smtask): each task type once at start, and the queued ones plus the
 * network task whenever the network comes back.
 */
public class BackgroudWorkService extends Service {
    static final String LOGO_ACTION = "com.antivirus.power.security.INTNT_TYPE_OPEN_CLOSE_LOGO";
    private static smtask tasks;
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
            smtask t = getTasks(context);
            t.executeAll(context);
            run(t, context, AppEntity.TaskType.NET_CONNETED);
        }
    };

    /** The app's one task manager. */
    public static synchronized smtask getTasks(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (tasks == null || tasksContext != app) {
            tasks = new smtask(app);
            tasks.init();
            tasksContext = app;
        }
        return tasks;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        smtask t = getTasks(this);
        for (AppEntity.TaskType type : AppEntity.TaskType.values()) {
            run(t, this, type);
        }
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(netReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(netReceiver, filter);
        }
    }

    public static void run(smtask t, Context context, AppEntity.TaskType type) {
        try {
            t.executeTask(context, type);
        } catch (RuntimeException e) {
            Log.w("BackgroudWorkService", "task " + type + " failed", e);
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(netReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** The timed logo action shows or hides the launcher icon as smpref's APP_ICON_NEW_HIDE says. */
    public static void handleAction(Context context, String action) {
        if (!LOGO_ACTION.equalsIgnoreCase(action)) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        int state = smpref.getInstance().isAppIconNewHide() ? PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                : PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
        for (ResolveInfo ri : pm.queryIntentActivities(launcher, PackageManager.MATCH_DISABLED_COMPONENTS)) {
            pm.setComponentEnabledSetting(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name), state,
                    PackageManager.DONT_KILL_APP);
        }
        smpref.getInstance().updateAppIconHideOrShowTime();
    }

    /** A config changed on the server side: load it again. */
    public static void notifyChange(Context context, BroadCastNotfyType type) {
        if (type == BroadCastNotfyType.APP_CONFIG_CHANGE) {
            AppConfig.load(context);
        } else if (type == BroadCastNotfyType.APP_CONF_FILE_CONFIG_CHANGE) {
            AppFileConfig.load(context);
        }
    }
}
