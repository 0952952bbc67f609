/*
 * Immutable event that carries one TaskChannelMessage, set at construction and read back through
 * getMessage.
 */
package com.yy.mobile.ui.nobleSeat.event;

import com.yy.mobile.ui.startask.TaskChannelMessage;

public class ChannelMessageEvent {
    private final TaskChannelMessage message;

    public ChannelMessageEvent(TaskChannelMessage message) {
        this.message = message;
    }

    public TaskChannelMessage getMessage() {
        return this.message;
    }
}
