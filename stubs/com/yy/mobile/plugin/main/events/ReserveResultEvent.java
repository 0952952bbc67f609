package com.yy.mobile.plugin.main.events;

import com.yy.mobile.yyprotocol.core.Uint32;

/** Stand-in for the host app's ReserveResultEvent. */
public class ReserveResultEvent {
    private final boolean success;
    private final int eventId;
    private final Uint32 resultCode;

    public ReserveResultEvent(boolean success, int eventId, Uint32 resultCode) {
        this.success = success;
        this.eventId = eventId;
        this.resultCode = resultCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getEventId() {
        return eventId;
    }

    public Uint32 getResultCode() {
        return resultCode;
    }
}
