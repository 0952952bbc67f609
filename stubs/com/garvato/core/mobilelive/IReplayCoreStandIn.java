package com.garvato.core.mobilelive;

/**
 * Stand-in implementation of the host app's IReplayCore: keeps what it is given and records
 * the requests it is asked to send.
 */
public class IReplayCoreStandIn implements IReplayCore {
    private long replayViewCountValue;
    private com.yy.mobile.ui.meidabasicvideoview.MediaVideoViewSize videoSizeValue;
    public final java.util.List<Object[]> onReplayChangedCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> onReplayDestroyCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> onReplayResumeCalls = new java.util.ArrayList<>();
    private int replayTypeValue;
    public final java.util.List<Object[]> startReplayCalls = new java.util.ArrayList<>();

    @Override
    public int getReplayType() {
        return replayTypeValue;
    }

    @Override
    public long getReplayViewCount() {
        return replayViewCountValue;
    }

    /** Stores what getReplayViewCount() hands back. */
    public void setReplayViewCountValue(long v) {
        replayViewCountValue = v;
    }

    @Override
    public com.yy.mobile.ui.meidabasicvideoview.MediaVideoViewSize getVideoSize() {
        return videoSizeValue;
    }

    /** Stores what getVideoSize() hands back. */
    public void setVideoSizeValue(com.yy.mobile.ui.meidabasicvideoview.MediaVideoViewSize v) {
        videoSizeValue = v;
    }

    /** Records the call; the host does the work. */
    @Override
    public void onReplayChanged(String a0, long a1, long a2, long a3, int a4, long a5) {
        onReplayChangedCalls.add(new Object[]{a0, a1, a2, a3, a4, a5});
    }

    /** Records the call; the host does the work. */
    @Override
    public void onReplayDestroy() {
        onReplayDestroyCalls.add(new Object[]{});
    }

    /** Records the call; the host does the work. */
    @Override
    public void onReplayResume(String a0, long a1, long a2, long a3, int a4, long a5) {
        onReplayResumeCalls.add(new Object[]{a0, a1, a2, a3, a4, a5});
    }

    @Override
    public void setReplayType(int a0) {
        replayTypeValue = a0;
    }

    /** Records the call; the host does the work. */
    @Override
    public void startReplay(String a0, long a1, long a2, long a3, int a4, long a5) {
        startReplayCalls.add(new Object[]{a0, a1, a2, a3, a4, a5});
    }
}
