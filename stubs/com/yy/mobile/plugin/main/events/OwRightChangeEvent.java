package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's OwRightChangeEvent. */
public class OwRightChangeEvent {
    private final long hsUid;
    private final long owChannelId;
    private final long currentTopSid;
    private final long currentSubSid;
    private final String rightInfo;

    public OwRightChangeEvent(
            long hsUid,
            long owChannelId,
            long currentTopSid,
            long currentSubSid,
            String rightInfo) {
        this.hsUid = hsUid;
        this.owChannelId = owChannelId;
        this.currentTopSid = currentTopSid;
        this.currentSubSid = currentSubSid;
        this.rightInfo = rightInfo;
    }

    public long getHsUid() {
        return hsUid;
    }

    public long getOwChannelId() {
        return owChannelId;
    }

    public long getCurrentTopSid() {
        return currentTopSid;
    }

    public long getCurrentSubSid() {
        return currentSubSid;
    }

    public String getRightInfo() {
        return rightInfo;
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void readFlagA() {
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void readFlagB() {
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void readFlagC() {
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void readFlagD() {
    }
}
