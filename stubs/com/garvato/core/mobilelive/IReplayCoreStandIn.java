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
    public void onReplayChanged(String progameId, long startTime, long endTime, long totalTime, int playType, long lastPlayPosition) {
        onReplayChangedCalls.add(new Object[]{progameId, startTime, endTime, totalTime, playType, lastPlayPosition});
    }

    /** Records the call; the host does the work. */
    @Override
    public void onReplayDestroy() {
        onReplayDestroyCalls.add(new Object[]{});
    }

    /** Records the call; the host does the work. */
    @Override
    public void onReplayResume(String progameId, long startTime, long endTime, long totalTime, int playType, long lastPlayPosition) {
        onReplayResumeCalls.add(new Object[]{progameId, startTime, endTime, totalTime, playType, lastPlayPosition});
    }

    @Override
    public void setReplayType(int replayType) {
        replayTypeValue = replayType;
    }

    /** Records the call; the host does the work. */
    @Override
    public void startReplay(String replayId, long cid, long sid, long topSid, int flowFlag, long viewerCount) {
        startReplayCalls.add(new Object[]{replayId, cid, sid, topSid, flowFlag, viewerCount});
    }
}
