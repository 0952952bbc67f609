package com.garvato.core.media;

/**
 * Stand-in implementation of the host app's MediaCore: keeps what it is given and records
 * the requests it is asked to send.
 */
public class MediaCoreStandIn implements MediaCore {
    private int streamSizeValue;
    private int videoStreamCountValue;
    public final java.util.List<Object[]> notifyActWindowClosedCalls = new java.util.ArrayList<>();

    @Override
    public int getStreamSize() {
        return streamSizeValue;
    }

    /** Stores what getStreamSize() hands back. */
    public void setStreamSizeValue(int v) {
        streamSizeValue = v;
    }

    private final java.util.Map<Integer, android.graphics.Bitmap> videoSnapshots = new java.util.HashMap<>();

    @Override
    public android.graphics.Bitmap getVideoSnapshot(int streamIndex) {
        return videoSnapshots.get(streamIndex);
    }

    /** Stores what getVideoSnapshot(index) hands back. */
    public void setVideoSnapshotValue(int index, android.graphics.Bitmap v) {
        videoSnapshots.put(index, v);
    }

    @Override
    public int getVideoStreamCount() {
        return videoStreamCountValue;
    }

    /** Stores what getVideoStreamCount() hands back. */
    public void setVideoStreamCountValue(int v) {
        videoStreamCountValue = v;
    }

    /** Records the call; the host does the work. */
    @Override
    public void notifyActWindowClosed(boolean a0) {
        notifyActWindowClosedCalls.add(new Object[]{a0});
    }

    private long currentUidValue;

    @Override
    public long getCurrentUid() {
        return currentUidValue;
    }

    /** Stores what getCurrentUid() hands back. */
    public void setCurrentUidValue(long v) {
        currentUidValue = v;
    }
}
