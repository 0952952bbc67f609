package com.yy.mobile.sdkwrapper.yylive.media.event;

/**
 * Stand-in for the host media SDK's event, on the "Live" bus: the current play delay of the video.
 */
public class VideoPlayDelayEvent {
    /** The delay in milliseconds. */
    public final int delay;

    public VideoPlayDelayEvent(int delay) {
        this.delay = delay;
    }
}
