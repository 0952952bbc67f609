package com.yy.mobile.sdkwrapper.flowmanagement.api.channel;

/**
 * Stand-in for the host SDK wrapper's live-kit channel: the channel a mobile live show is watched
 * in when the link core holds none. It counts the leave requests given to it.
 */
public final class LiveKitChannelApi {

    private static final LiveKitChannelApi INSTANCE = new LiveKitChannelApi();

    private int leaveCount;

    public static LiveKitChannelApi getInstance() {
        return INSTANCE;
    }

    /** Asks the SDK to leave the live-kit channel. */
    public void leaveChannel() {
        leaveCount++;
    }

    /** How many times leaving was asked. */
    public int getLeaveCount() {
        return leaveCount;
    }
}
