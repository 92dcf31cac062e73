/*
 * Reloads the app file config through AppFileConfig.load at most once every ten seconds, and only
 * while online. The last run time lives in prefs under "APP_CONF_FILE_INTERVAL". excute returns
 * true when the interval has not passed or after loading; when offline it returns false and leaves
 * the time unchanged, so the next call retries.
 */
package an.sc.clean.tk;

import an.se.lb.config.AppFileConfig;

import android.content.Context;

import com.anti.security.entity.AppEntity;
import com.anti.security.task.TaskEvent;

import app.card.NetworkChecker;
import app.card.PrefsHelper;

public class AppConfFileCheckTask implements TaskEvent {
    String KEY = "APP_CONF_FILE_INTERVAL";
    private Context context = null;

    public AppConfFileCheckTask(Context context) {
        this.context = context;
    }

    @Override
    public AppEntity.TaskType getTaskType() {
        return AppEntity.TaskType.APP_CONF_FILE;
    }

    @Override
    public boolean excute(Context context) {
        long currentTime = System.currentTimeMillis();
        // The stored last run time. Subtracting it from the current time gives the elapsed
        // milliseconds that the next line compares with ten seconds.
        long interval = PrefsHelper.getLong(context, KEY);
        // If it ran within the last 10*1000 ms, it reports success without reloading.
        if ((currentTime - interval) < getExcuteInterval()) {
            return true;
        }
        boolean netState = NetworkChecker.isConnected(context);
        if (!netState) {
            return false;
        }
        // The time is stored before loading, so even if the load throws, the next attempt still
        // waits 10 seconds.
        PrefsHelper.putLong(context, KEY, currentTime);
        // Loads with the constructor context, not the method parameter.
        AppFileConfig.load(this.context);
        return true;

    }

    @Override
    public long getExcuteInterval() {
        //单位毫秒
        return 10*1000L;
    }

    @Override
    public String getTaskName() {
        return "AppConfFileCheckTask";
    }

}
