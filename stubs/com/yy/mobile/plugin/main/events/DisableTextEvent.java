package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's DisableTextEvent. */
public class DisableTextEvent {
    private final long topSid;
    private final long subSid;
    private final long uid;
    private final boolean disable;

    public DisableTextEvent(long topSid, long subSid, long uid, boolean disable) {
        this.topSid = topSid;
        this.subSid = subSid;
        this.uid = uid;
        this.disable = disable;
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

    public boolean isDisable() {
        return disable;
    }
}
