package com.yy.mobile.sdkwrapper.flowmanagement.event.audience;

/**
 * Stand-in for the host media SDK's event: the channel has no video stream.
 */
public class NoVideoStreamEvent {

    @Override
    public String toString() {
        return "NoVideoStreamEvent{}";
    }
}
