package com.yy.mobile.plugin.main.events;

import com.garvato.core.CoreError;

/** Stand-in for the host app's ChangeChannelErrorEvent. */
public class ChangeChannelErrorEvent {
    private final long parentSid;
    private final long channelSid;
    private final boolean serverError;
    private final CoreError error;

    public ChangeChannelErrorEvent(long parentSid, long channelSid, boolean serverError, CoreError error) {
        this.parentSid = parentSid;
        this.channelSid = channelSid;
        this.serverError = serverError;
        this.error = error;
    }

    public long getParentSid() {
        return parentSid;
    }

    public long getChannelSid() {
        return channelSid;
    }

    public boolean isServerError() {
        return serverError;
    }

    public CoreError getError() {
        return error;
    }
}
