package com.duowan.mobile.entlive.events;

/**
 * Tells that the viewer slid to another channel, with the snapshot to show while it loads.
 */
public class ChannelSlideEvent {
    private final String snapshotUrl;

    /**
     * The URL is private and final, readable only through getSnapshotUrl; null is not rejected.
     */
    public ChannelSlideEvent(String snapshotUrl) {
        this.snapshotUrl = snapshotUrl;
    }

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    @Override
    public String toString() {
        return "ChannelSlideEvent{snapshotUrl=" + snapshotUrl + "}";
    }
}
