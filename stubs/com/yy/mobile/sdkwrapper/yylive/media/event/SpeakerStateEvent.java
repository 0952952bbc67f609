package com.yy.mobile.sdkwrapper.yylive.media.event;

/**
 * Stand-in for the host media SDK's speaker-state event: a user's speaking (mic) state changed,
 * 1 on, 2 off.
 */
public class SpeakerStateEvent {

    private final long uid;
    private final int state;

    public SpeakerStateEvent(long uid, int state) {
        this.uid = uid;
        this.state = state;
    }

    public long getUid() {
        return uid;
    }

    public int getState() {
        return state;
    }
}
