package com.yy.mobile.plugin.main.events;

import android.os.Bundle;

/** Stand-in for the host app's LoadPluginByTaskEvent. */
public class LoadPluginByTaskEvent {
    private final long taskId;
    private final Bundle extra;
    private final boolean showLoading;

    public LoadPluginByTaskEvent(long taskId, Bundle extra, boolean showLoading) {
        this.taskId = taskId;
        this.extra = extra;
        this.showLoading = showLoading;
    }

    public long getTaskId() {
        return taskId;
    }

    public Bundle getExtra() {
        return extra;
    }

    public boolean isShowLoading() {
        return showLoading;
    }
}
