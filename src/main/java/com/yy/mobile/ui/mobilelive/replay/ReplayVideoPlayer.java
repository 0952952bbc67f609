package com.yy.mobile.ui.mobilelive.replay;

import com.yy.mobile.ui.mobilelive.replay.bean.ReplayUrlInfo;

public interface ReplayVideoPlayer {

    /**
     * Get the ReplayUrlInfo object
     *
     * @return the ReplayUrlInfo object
     */
    ReplayUrlInfo getReplayUrlInfo();

    /**
     * Get video playing status
     */
    int getPlayStatus();

    /**
     * resume the video.
     */
    void resumePlayer(boolean manualOperation);

    /**
     * pause the video.
     */
    void pausePlayer(boolean manualOperation);

    /**
     * The seek position is passed as an int.
     */
    void seekTo(int seekDuration);

    boolean takeSnapshot(String path);

    /**
     * The manualOperation flag tells the player whether the change came from the user rather than
     * from the app.
     */
    void resumeOrPause(boolean manualOperation);
}
