package com.yy.mobile.sdkwrapper.flowmanagement.event.audience.streamcompat;

/**
 * Stand-in for the host app's VideoStreamSizeChangeEvent.
 */
public class VideoStreamSizeChangeEvent {
    public int size;
    public int videoStreamCount;
}
