/*
 * Keeps a queue of config and network tasks, at most one per task type, and runs them one type at
 * a time or all at once while online. executeTask reuses a queued task or builds a fresh one, then
 * requeues it when excute reports false; executeAll later drains that queue. The context given to
 * the constructor is kept only for building new tasks.
 */
package an.sc.clean.mgr;

import an.sc.clean.tk.AdConfigTask;
import an.sc.clean.tk.AppConfFileCheckTask;
import an.sc.clean.tk.AppConfigTask;
import an.sc.clean.tk.NetConnectedTask;
import an.sc.clean.tk.PushConfigTask;
import an.sc.clean.tk.UpdateConfigTask;

import android.content.Context;

import com.anti.security.entity.AppEntity;
import com.anti.security.mgr.IManager;
import com.anti.security.task.TaskEvent;

import java.util.TreeMap;

import app.card.NetworkChecker;

public class TaskManager implements IManager {
    Context context;

    @Override
    public void init() {

    }

    @Override
    public void destory() {

    }

    //key:task type
    private TreeMap<AppEntity.TaskType, TaskEvent> tasks = new TreeMap<>();

    public TaskManager(Context context) {
        this.context = context;
    }

    /**
     * Only one task is kept per task type, so a later task replaces a queued one of the same type.
     * NET_CONNETED tasks are never queued.
     */
    public void addTask(TaskEvent task) {
        if (task != null && task.getTaskType() != AppEntity.TaskType.NET_CONNETED)
            tasks.put(task.getTaskType(), task);
    }

    public void removeTask(TaskEvent task) {
        if (task != null) {
            tasks.remove(task.getTaskType());
        }
    }

    /**
     * Runs nothing while offline. When online, every queued task runs once and the whole queue is
     * cleared whatever each result was, so a task that fails here is not queued again.
     */
    public void executeAll(Context context) {
        if (NetworkChecker.isConnected(context)) {
            // The map is a TreeMap keyed by an enum, so tasks run in the declaration order of
            // AppEntity.TaskType, not in the order they were queued. Each excute result is ignored
            // here.
            for (TaskEvent value : tasks.values()) {
                value.excute(context);

            }
            tasks.clear();
        }
    }

    /**
     * Removes and returns the queued task of this type, or returns null and changes nothing when
     * none is queued.
     */
    public TaskEvent pollTask(AppEntity.TaskType type) {
        TaskEvent taskEvent = tasks.get(type);
        if (taskEvent != null) {
            tasks.remove(type);
        }
        return taskEvent;
    }

    /**
     * Takes the queued task of this type if there is one, otherwise builds a new one. New tasks
     * get the constructor's context; the argument is passed only to excute.
     */
    public void executeTask(Context context, AppEntity.TaskType type) {
        // Polling first takes a queued task out of the map while it runs, so its own result alone
        // decides whether it goes back in.
        TaskEvent task = pollTask(type);
        if (task == null) {
            switch (type) {
                case PUSH_CONFIG:
                    task = new PushConfigTask(this.context);
                    break;
                case UPDATE_CONFIG:
                    task = new UpdateConfigTask(this.context);
                    break;
                case AD_CONFIG:
                    task = new AdConfigTask(this.context);
                    break;
                case APP_CONFIG:
                    task = new AppConfigTask();
                    break;
                case APP_CONF_FILE:
                    task = new AppConfFileCheckTask(this.context);
                    break;
                // A failed NET_CONNETED task is not requeued, because addTask rejects that type.
                case NET_CONNETED:
                    task = new NetConnectedTask();
                    break;
            }

        }
        // A false result puts the task back in the queue; success drops any task of that type.
        if (!task.excute(context)) {
            addTask(task);
        } else {
            removeTask(task);
        }
    }
}
