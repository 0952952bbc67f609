package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's InviteeRespondLianMaiEvent. */
public class InviteeRespondLianMaiEvent {
    private final long resultCode;
    private final String reason;

    public InviteeRespondLianMaiEvent(long resultCode, String reason) {
        this.resultCode = resultCode;
        this.reason = reason;
    }

    public long getResultCode() {
        return resultCode;
    }

    public String getReason() {
        return reason;
    }
}
