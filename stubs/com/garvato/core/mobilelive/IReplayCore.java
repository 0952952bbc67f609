package com.garvato.core.mobilelive;

/**
 * Stand-in for the host app's IReplayCore.
 */
public interface IReplayCore {

    int getReplayType();

    long getReplayViewCount();

    /** The replay video's size on screen, or null before it is known. */
    com.yy.mobile.ui.meidabasicvideoview.MediaVideoViewSize getVideoSize();

    void onReplayChanged(String progameId, long startTime, long endTime, long totalTime, int playType, long lastPlayPosition);

    void onReplayDestroy();

    void onReplayResume(String progameId, long startTime, long endTime, long totalTime, int playType, long lastPlayPosition);

    void setReplayType(int replayType);

    void startReplay(String replayId, long cid, long sid, long topSid, int flowFlag, long viewerCount);
}
