/*
 * A scheduled task entry for push config, identified by its task type and name. It has a
 * five-minute interval, and its excute only returns true; the context given to the constructor is
 * stored in a field.
 */
package an.sc.clean.tk;

import android.content.Context;

import com.anti.security.entity.AppEntity;
import com.anti.security.task.TaskEvent;

/**
 * 推送消息检查器
 */
public class PushConfigTask implements TaskEvent {

    private Context context =null;

    public PushConfigTask(Context context){
        this.context =context;
    }


    @Override
    public AppEntity.TaskType getTaskType() {
        return AppEntity.TaskType.PUSH_CONFIG;
    }

    @Override
    public boolean excute(Context context) {
        // Always reports success without doing any work; only the 300000 ms (five-minute) interval
        // below is defined.
        return true;
    }

    @Override
    public long getExcuteInterval() {
        //间隔
        return 300000;
    }

    @Override
    public String getTaskName() {
        return "PushConfigTask";
    }

}
