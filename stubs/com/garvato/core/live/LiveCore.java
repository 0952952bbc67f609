package com.garvato.core.live;

/**
 * Stand-in for the host app's LiveCore.
 */
public class LiveCore {

    /** Stand-in for LiveCore.JoinChannelIntent. */
    public static class JoinChannelIntent {
    }

    /** Stand-in for LiveCore.ReplayApi. */
    public static class ReplayApi {
    }

    private volatile int streamCount;
    private volatile long secondUid;

    /** The number of video streams now in the channel. */
    public int getStreamCount() {
        return streamCount;
    }

    /** Stores the number of video streams, as the host does when streams come and go. */
    public void setStreamCount(int streamCount) {
        this.streamCount = streamCount;
    }

    /** The uid of the second (linked) anchor's stream, 0 when none. */
    public long getSecondUid() {
        return secondUid;
    }

    /** Stores the second anchor's uid, as the host does when a link starts or ends. */
    public void setSecondUid(long secondUid) {
        this.secondUid = secondUid;
    }
}
