package com.yy.mobile.sdkwrapper.flowmanagement.base.entity;

/**
 * Stand-in for the host media SDK's description of the stream whose play status changed.
 */
public class PlayStatusChangeInfo {
    /** The anchor's uid of the stream. */
    public long uid;
    /** The mic slot (and stream index) of the stream: 0 first mic, 1 second mic. */
    public int micIndex;
    /** True when the stream belongs to the second (linked) mic. */
    public boolean isSecondMic;
    /** True when the stream carries video. */
    public boolean hasVideo;

    @Override
    public String toString() {
        return "PlayStatusChangeInfo{uid=" + uid + ", micIndex=" + micIndex
                + ", isSecondMic=" + isSecondMic + ", hasVideo=" + hasVideo + "}";
    }
}
