/*
 * Tells AppManager's network listener that the network is connected, at most once every two
 * minutes. The time is stamped in prefs under the task name before the call. excute returns true
 * when it notified and false while the window is still open.
 */
package an.sc.clean.tk;

import an.sc.clean.mgr.AppManager;

import android.content.Context;

import com.anti.security.entity.AppEntity;
import com.anti.security.task.TaskEvent;

import app.card.PrefsHelper;

/**
 * 网络联网检查
 */
public class NetConnectedTask implements TaskEvent {
    @Override
    public AppEntity.TaskType getTaskType() {
        return AppEntity.TaskType.NET_CONNETED;
    }

    @Override
    public boolean excute(Context context) {
        boolean excute = true;
        long currentTime = System.currentTimeMillis();
        long interval = PrefsHelper.getLong(context, getTaskName());
        // Uses a fixed 120000 ms window, not getExcuteInterval's 10000 ms. A missing pref defaults
        // to 0, so the first call always runs. Here false means skipped, not offline.
        if ((interval + 120000L) >= currentTime) {
            excute = false;//小于两分钟，不做操作
        } else {
            PrefsHelper.putLong(context, getTaskName(), currentTime);
            // The time is stored first, so even if the listener throws, the next two minutes of
            // calls are still skipped.
            AppManager.getInstance().getNetworkListener().onNetworkConnected(context);
        }
        return excute;
    }

    @Override
    public long getExcuteInterval() {
        return 10000L;
    }

    @Override
    public String getTaskName() {
        return "NetConnectedTask";
    }

}
