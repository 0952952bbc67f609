package com.duowan.mobile.entlive.events;

import com.garvato.core.cavalier.TaskMessage;

/**
 * Carries a task message appended to the chat.
 */
public class TaskMessageEvent {
    public final TaskMessage message;

    /**
     * The message is held as passed; null is not rejected.
     */
    public TaskMessageEvent(TaskMessage message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "TaskMessageEvent{message=" + message + "}";
    }
}
