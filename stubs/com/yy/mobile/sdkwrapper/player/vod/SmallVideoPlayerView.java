package com.yy.mobile.sdkwrapper.player.vod;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the host SDK wrapper's small-video player view. It decodes nothing: it keeps what it is
 * told (the params playing, paused/stopped/released state and the callback), and the player's own
 * reports reach the callback only when the host (or a test) calls {@link #getPlayerCallback()}.
 */
public class SmallVideoPlayerView extends FrameLayout implements BaseSmallVideoPlayer {

    /** Player states as set by the calls above. */
    public enum State { IDLE, PLAYING, PAUSED, STOPPED, RELEASED }

    private VideoPlayParams params;
    private PlayerCallbackAdapter callback;
    private State state = State.IDLE;

    public SmallVideoPlayerView(Context context) {
        super(context);
    }

    @Override
    public void play(VideoPlayParams params) {
        this.params = params;
        state = State.PLAYING;
    }

    @Override
    public void pausePlayer() {
        if (state == State.PLAYING) {
            state = State.PAUSED;
        }
    }

    @Override
    public void resumePlayer() {
        if (state == State.PAUSED) {
            state = State.PLAYING;
        }
    }

    @Override
    public void stopPlayer() {
        state = State.STOPPED;
    }

    @Override
    public void releasePlayer() {
        state = State.RELEASED;
    }

    @Override
    public void setPlayerCallback(PlayerCallbackAdapter callback) {
        this.callback = callback;
    }

    public PlayerCallbackAdapter getPlayerCallback() {
        return callback;
    }

    /** The params of the last play call, or null. */
    public VideoPlayParams getPlayParams() {
        return params;
    }

    public State getState() {
        return state;
    }
}
