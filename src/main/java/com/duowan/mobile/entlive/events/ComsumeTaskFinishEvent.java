package com.duowan.mobile.entlive.events;

import java.util.Map;

/**
 * Carries a finished consume task for the week task.
 */
public class ComsumeTaskFinishEvent {
    public final Map<String, String> taskInfo;

    /**
     * The task map is kept by reference; later edits to it show through.
     */
    public ComsumeTaskFinishEvent(Map<String, String> taskInfo) {
        this.taskInfo = taskInfo;
    }

    @Override
    public String toString() {
        return "ComsumeTaskFinishEvent{taskInfo=" + taskInfo + "}";
    }
}
