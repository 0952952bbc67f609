package com.yy.mobile.plugin.main.events;

import com.garvato.core.CoreError;

/** Stand-in for the host app's RequestJoinChannelErrorEvent. */
public class RequestJoinChannelErrorEvent {
    private final int requestId;
    private final CoreError error;

    public RequestJoinChannelErrorEvent(int requestId, CoreError error) {
        this.requestId = requestId;
        this.error = error;
    }

    public int getRequestId() {
        return requestId;
    }

    public CoreError getError() {
        return error;
    }
}
