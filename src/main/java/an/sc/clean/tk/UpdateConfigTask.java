/*
 * Stamps the current time under "UPDATE_INTERVAL" once ten seconds have passed since the last
 * stamp and the device is online. excute returns true both when the interval has not passed and
 * after stamping, and false only when offline.
 */
package an.sc.clean.tk;

import android.content.Context;

import com.anti.security.entity.AppEntity;
import com.anti.security.task.TaskEvent;

import app.card.NetworkChecker;
import app.card.PrefsHelper;

public class UpdateConfigTask implements TaskEvent {
    String KEY = "UPDATE_INTERVAL";

    /**
     * Kept from the constructor; excute uses its own context parameter instead.
     */
    private Context context = null;

    public UpdateConfigTask(Context context) {
        this.context = context;
    }

    @Override
    public AppEntity.TaskType getTaskType() {
        return AppEntity.TaskType.UPDATE_CONFIG;
    }

    @Override
    public boolean excute(Context context) {
        long currentTime = System.currentTimeMillis();
        long interval = PrefsHelper.getLong(context, KEY);
        // Within 10*1000 ms of the stored time, returns true without checking the network.
        if ((currentTime - interval) < getExcuteInterval()) {
            return true;
        }
        boolean netState = NetworkChecker.isConnected(context);
        if (!netState) {
            // When offline it returns false and leaves the stored time as is, so the next call
            // retries.
            return false;
        }

        // Only the timestamp is recorded; no other update work happens here.
        PrefsHelper.putLong(context, KEY, currentTime);
        return true;
    }

    @Override
    public long getExcuteInterval() {
        //单位毫秒
        return 10*1000;
    }

    @Override
    public String getTaskName() {
        return "UpdateConfigTask";
    }


}
