/*
 * Contract each background task meets for TaskManager: its type, its run step, a repeat interval
 * and a name.
 */
package com.anti.security.task;

import android.content.Context;

import com.anti.security.entity.AppEntity;

/** A background task run by TaskManager. excute returns false when it has to run again later. */
public interface TaskEvent {
    AppEntity.TaskType getTaskType();

    boolean excute(Context context);

    long getExcuteInterval();

    String getTaskName();
}
