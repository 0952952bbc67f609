package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's ForbiddenUserTextEvent. */
public class ForbiddenUserTextEvent {
    private final long topSid;
    private final long subSid;
    private final long uid;
    private final long targetUid;
    private final boolean disable;
    private final int type;
    private final int reason;
    private final long adminUid;

    public ForbiddenUserTextEvent(
            long topSid,
            long subSid,
            long uid,
            long targetUid,
            boolean disable,
            int type,
            int reason,
            long adminUid) {
        this.topSid = topSid;
        this.subSid = subSid;
        this.uid = uid;
        this.targetUid = targetUid;
        this.disable = disable;
        this.type = type;
        this.reason = reason;
        this.adminUid = adminUid;
    }

    public long getTopSid() {
        return topSid;
    }

    public long getSubSid() {
        return subSid;
    }

    public long getUid() {
        return uid;
    }

    public long getTargetUid() {
        return targetUid;
    }

    public boolean isDisable() {
        return disable;
    }

    public int getType() {
        return type;
    }

    public int getReason() {
        return reason;
    }

    public long getAdminUid() {
        return adminUid;
    }
}
