package com.garvato.core.im.event;

/**
 * Stand-in for the host app's event with the server's answer to putting a user on the blacklist.
 */
public class BlackListAddResultEvent {

    private final long uid;
    private final int resultCode;

    public BlackListAddResultEvent(long uid, int resultCode) {
        this.uid = uid;
        this.resultCode = resultCode;
    }

    public long getUid() {
        return uid;
    }

    /** 200 means success. */
    public int getResultCode() {
        return resultCode;
    }
}
