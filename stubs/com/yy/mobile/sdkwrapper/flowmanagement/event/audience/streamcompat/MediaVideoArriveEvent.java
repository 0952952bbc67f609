package com.yy.mobile.sdkwrapper.flowmanagement.event.audience.streamcompat;

/**
 * Stand-in for the host media SDK's notice, on the "FlowRxBus" bus, that a video stream arrived.
 */
public class MediaVideoArriveEvent {
    private final long uid;

    public MediaVideoArriveEvent(long uid) {
        this.uid = uid;
    }

    /** The uid of the stream's owner. */
    public long getUid() {
        return uid;
    }
}
