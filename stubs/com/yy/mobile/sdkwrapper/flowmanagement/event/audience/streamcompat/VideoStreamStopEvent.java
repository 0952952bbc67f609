package com.yy.mobile.sdkwrapper.flowmanagement.event.audience.streamcompat;

/**
 * Stand-in for the host media SDK's notice, on the "FlowRxBus" bus, that a video stream stopped.
 */
public class VideoStreamStopEvent {
    private final long uid;

    public VideoStreamStopEvent(long uid) {
        this.uid = uid;
    }

    /** The uid of the stream's owner. */
    public long getUid() {
        return uid;
    }
}
