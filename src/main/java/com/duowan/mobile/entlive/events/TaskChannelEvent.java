/*
 * Event carrying one TaskChannelMessage in a final field; the class itself can be subclassed.
 */
package com.duowan.mobile.entlive.events;

import com.yy.mobile.ui.startask.TaskChannelMessage;

public class TaskChannelEvent {

    public final TaskChannelMessage taskMessage;

    public TaskChannelEvent(TaskChannelMessage taskMessage) {
        this.taskMessage = taskMessage;
    }
}
