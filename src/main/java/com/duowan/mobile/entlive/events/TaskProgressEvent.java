/*
 * Carries a list of task progress info objects in one public final field; the list is the caller's
 * own, not copied.
 */
package com.duowan.mobile.entlive.events;

import java.util.List;

import com.garvato.core.cavalier.TaskProgressInfo;

/**
 * Carries the recharge task progress list.
 */
public class TaskProgressEvent {
    public final List<TaskProgressInfo> taskList;

    public TaskProgressEvent(List<TaskProgressInfo> taskList) {
        this.taskList = taskList;
    }

    @Override
    public String toString() {
        return "TaskProgressEvent{taskList=" + taskList + "}";
    }
}
