/*
 * Reloads the app config through AppConfig.load once two minutes have passed since the last
 * successful load and the device is online. It returns true when the interval is not up or after
 * the load, and false when offline.
 */
package an.sc.clean.tk;

import an.se.lb.config.AppConfig;

import android.content.Context;

import com.anti.security.entity.AppEntity;
import com.anti.security.task.TaskEvent;

import app.card.NetworkChecker;
import app.card.PrefsHelper;

/**
 * 更新APP配置
 *
 */
public class AppConfigTask implements TaskEvent {

    @Override
    public AppEntity.TaskType getTaskType() {
        return AppEntity.TaskType.APP_CONFIG;
    }

    @Override
    public boolean excute(Context context) {
        long currentTime = System.currentTimeMillis();
        // The task name doubles as the prefs key for the last run time.
        long interval = PrefsHelper.getLong(context, getTaskName());
        if ((currentTime - interval) < getExcuteInterval()) {
            return true;
        }
        boolean netState = NetworkChecker.isConnected(context);
        if (!netState) {
            return false;
        }

        // Loads before saving the time, so if the load throws, no time is stored and the next call
        // retries at once.
        AppConfig.load(context);

        PrefsHelper.putLong(context, getTaskName(), currentTime);
        return true;
    }

    @Override
    public long getExcuteInterval() {
        //间隔
        return 120000;
    }

    @Override
    public String getTaskName() {
        // Changing this string also changes the prefs key, which resets the stored last run time.
        return "ConfigTask";
    }



}
