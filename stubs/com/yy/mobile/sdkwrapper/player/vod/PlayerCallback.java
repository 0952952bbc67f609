package com.yy.mobile.sdkwrapper.player.vod;

/**
 * Stand-in for the host SDK wrapper's VOD player callback, as the {@link SmallVideoPlayer} reports
 * to it (times in milliseconds).
 */
public interface PlayerCallback {

    void onVideoLoadStart();

    void onVideoLoadFinished();

    void onVideoPlayerPosition(int duration, int cache, int decoding, int network);

    void onVideoPlayStart();

    void onBuffering();

    void onTotalTime(int totalTime);

    void onProgressUpdate(int length, int position);

    void onCacheUpdate(int cache);

    void onVideoPlaying();

    void onVideoPlayPause();

    void onVideoPlayStop();

    void onError(int error);

    void onRepeatlyPlayVideo(long playTime);

    void onPlayEnd();

    void onPlayVideoSize(float width, float height);
}
