package com.yy.mobile.plugin;

/**
 * Stand-in for the host app's list of known play plug-ins. Each has a plug-in id and a task id
 * that the host assigns ({@link #setIds(String, long)}); until it does, the plug-in id is null
 * and the task id is -1, which matches no task.
 */
public enum Plugins {
    BasketBall,
    FaceLiminate,
    FightPk,
    GreedyFace;

    private volatile String pluginId;
    private volatile long taskId = -1;

    /** The plug-in id, or null when the host has not assigned one. */
    public String pluginId() {
        return pluginId;
    }

    /** The task id, or -1 when the host has not assigned one. */
    public long taskId() {
        return taskId;
    }

    /** Called by the host: this plug-in's ids. */
    public void setIds(String pluginId, long taskId) {
        this.pluginId = pluginId;
        this.taskId = taskId;
    }
}
