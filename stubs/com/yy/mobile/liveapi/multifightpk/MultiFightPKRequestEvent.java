package com.yy.mobile.liveapi.multifightpk;

/**
 * Stand-in for the host app's request to the multi-person PK plug-in: {@code type} says what to
 * open (1: the contribution rank) for the anchor {@code uid}.
 */
public class MultiFightPKRequestEvent {
    private final int type;
    private final long uid;

    public MultiFightPKRequestEvent(int type, long uid) {
        this.type = type;
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }
}
