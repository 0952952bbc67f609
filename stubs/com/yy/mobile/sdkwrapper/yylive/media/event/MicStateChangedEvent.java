package com.yy.mobile.sdkwrapper.yylive.media.event;

/**
 * Stand-in for the host media SDK's mic-state event: a user's mic was opened (1) or closed (2).
 */
public class MicStateChangedEvent {

    private final long uid;
    private final int micState;

    public MicStateChangedEvent(long uid, int micState) {
        this.uid = uid;
        this.micState = micState;
    }

    public long getUid() {
        return uid;
    }

    public int getMicState() {
        return micState;
    }
}
