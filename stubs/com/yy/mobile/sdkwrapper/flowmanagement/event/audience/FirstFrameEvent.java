package com.yy.mobile.sdkwrapper.flowmanagement.event.audience;

/**
 * Stand-in for the host media SDK's event: the first video frame of the channel's stream was shown.
 */
public class FirstFrameEvent {

    @Override
    public String toString() {
        return "FirstFrameEvent{}";
    }
}
