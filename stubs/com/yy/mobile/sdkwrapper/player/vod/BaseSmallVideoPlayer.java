package com.yy.mobile.sdkwrapper.player.vod;

/**
 * Stand-in for the host SDK wrapper's small-video (VOD) player: plays one video at a time and reports
 * to the callback set on it. Implementations are views.
 */
public interface BaseSmallVideoPlayer {

    void play(VideoPlayParams params);

    void pausePlayer();

    void resumePlayer();

    void stopPlayer();

    void releasePlayer();

    void setPlayerCallback(PlayerCallbackAdapter callback);
}
