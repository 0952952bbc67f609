package com.yy.mobile.sdkwrapper.player.vod;

/**
 * Stand-in for the host SDK wrapper's VOD player callback, with empty defaults: override what you need.
 */
public class PlayerCallbackAdapter {

    /** The first frame is shown. */
    public void onVideoPlaying() {
    }

    /** The video played to its end. */
    public void onPlayEnd() {
    }

    /** Playback failed with the player's error code. */
    public void onError(int errorCode) {
    }

    /** Playback progress, both in milliseconds. */
    public void onProgressUpdate(int totalLength, int playProgress) {
    }
}
