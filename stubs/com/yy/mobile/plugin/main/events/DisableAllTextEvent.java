package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's DisableAllTextEvent. */
public class DisableAllTextEvent {
    private final long topSid;
    private final long subSid;
    private final long userId;
    private final boolean disable;
    private final String reserved;

    public DisableAllTextEvent(long topSid, long subSid, long userId, boolean disable, String reserved) {
        this.topSid = topSid;
        this.subSid = subSid;
        this.userId = userId;
        this.disable = disable;
        this.reserved = reserved;
    }

    public long getTopSid() {
        return topSid;
    }

    public long getSubSid() {
        return subSid;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isDisable() {
        return disable;
    }

    public String getReserved() {
        return reserved;
    }
}
