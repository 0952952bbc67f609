package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's InviteeLianMaiStateEvent. */
public class InviteeLianMaiStateEvent {
    private final int state;
    private final long uid;
    private final long topCid;
    private final long subCid;

    public InviteeLianMaiStateEvent(int state, long uid, long topCid, long subCid) {
        this.state = state;
        this.uid = uid;
        this.topCid = topCid;
        this.subCid = subCid;
    }

    public int getState() {
        return state;
    }

    public long getUid() {
        return uid;
    }

    public long getTopCid() {
        return topCid;
    }

    public long getSubCid() {
        return subCid;
    }
}
