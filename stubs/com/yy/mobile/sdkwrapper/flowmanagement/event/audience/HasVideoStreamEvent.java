package com.yy.mobile.sdkwrapper.flowmanagement.event.audience;

/**
 * Stand-in for the host media SDK's event: the channel has a video stream again.
 */
public class HasVideoStreamEvent {

    @Override
    public String toString() {
        return "HasVideoStreamEvent{}";
    }
}
