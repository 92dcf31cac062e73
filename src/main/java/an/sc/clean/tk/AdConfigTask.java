/*
 * A rate-limited task that stamps the current time under the "AD_INTERVAL" pref key once at least
 * two minutes have passed and the device is online. excute returns true when the interval skips it
 * or after stamping, and false only when offline.
 */
package an.sc.clean.tk;

import android.content.Context;

import com.anti.security.entity.AppEntity;
import com.anti.security.task.TaskEvent;

import app.card.NetworkChecker;
import app.card.PrefsHelper;

public class AdConfigTask implements TaskEvent {
    /**
     * Stored by the constructor, while excute works with the context passed to it.
     */
    private Context context = null;

    public AdConfigTask(Context context) {
        this.context = context;
    }

    String KEY = "AD_INTERVAL";

    @Override
    public AppEntity.TaskType getTaskType() {
        return AppEntity.TaskType.AD_CONFIG;
    }

    @Override
    public boolean excute(Context context) {
        long currentTime = System.currentTimeMillis();
        // Despite its name, this holds the last stamped time, not an interval.
        long interval = PrefsHelper.getLong(context, KEY);
        // Within 2*60*1000 = 120000 ms of the stored time, the task counts as done without
        // checking the network.
        if ((currentTime - interval) < getExcuteInterval()) {
            return true;
        }
        boolean netState = NetworkChecker.isConnected(context);
        if (!netState) {
            // When offline it returns false and leaves the stored time unchanged, so the next call
            // tries again.
            return false;
        }
        // Records this run; no other work happens here.
        PrefsHelper.putLong(context, KEY, currentTime);
        return true;
    }

    @Override
    public long getExcuteInterval() {
        //单位毫秒
        return 2*60*1000L;
    }

    @Override
    public String getTaskName() {
        return  "AdConfigTask";
    }


}
