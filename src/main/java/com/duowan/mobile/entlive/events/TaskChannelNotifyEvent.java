/*
 * Final event class carrying one TaskChannelMessage, stored by reference when the event is built.
 */
package com.duowan.mobile.entlive.events;

import com.yy.mobile.ui.startask.TaskChannelMessage;

public final class TaskChannelNotifyEvent {

    public final TaskChannelMessage taskMessage;

    public TaskChannelNotifyEvent(TaskChannelMessage taskMessage) {
        this.taskMessage = taskMessage;
    }

}
