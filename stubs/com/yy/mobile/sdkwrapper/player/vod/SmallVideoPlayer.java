package com.yy.mobile.sdkwrapper.player.vod;

import android.content.Context;
import android.widget.FrameLayout;

import com.yy.mobile.sdkwrapper.yylive.utils.ConstantsWrapper;

/**
 * Stand-in for the host SDK wrapper's VOD player view. Decoding is the SDK's: this view keeps the
 * state its calls give it (what plays, paused by the user or not, position, scale, mute) and hands
 * the callback to whoever drives it; the host reports playback through {@link #getPlayerCallback()}.
 */
public class SmallVideoPlayer extends FrameLayout {

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_PLAYING = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_STOPPED = 3;
    public static final int STATUS_RELEASED = 4;

    /** The play status, one of the STATUS_ values. */
    public int mPlayStatus = STATUS_IDLE;
    /** How many times playback was retried after an error. */
    public int mRetryPlayTimes;

    private PlayerCallback callback;
    private VideoPlayParams params;
    private ConstantsWrapper.ScaleMode scaleMode = ConstantsWrapper.ScaleMode.AspectFit;
    private boolean userPause;
    private boolean muted;
    private long time;
    private long length;
    private int retryTime = 3;

    public SmallVideoPlayer(Context context) {
        super(context);
    }

    public void setPlayerCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public PlayerCallback getPlayerCallback() {
        return callback;
    }

    public void setScaleMode(ConstantsWrapper.ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    public ConstantsWrapper.ScaleMode getScaleMode() {
        return scaleMode;
    }

    /** Starts playing the video from its start. */
    public void play(VideoPlayParams params) {
        this.params = params;
        time = 0;
        userPause = false;
        mPlayStatus = STATUS_PLAYING;
    }

    /** The video playing or last played, or null. */
    public VideoPlayParams getPlayParams() {
        return params;
    }

    /** Pauses; userPause tells whether the user asked for it. */
    public void pausePlayer(boolean userPause) {
        this.userPause = userPause;
        if (mPlayStatus == STATUS_PLAYING) {
            mPlayStatus = STATUS_PAUSED;
        }
    }

    /** Resumes a paused video. */
    public void resumePlayer() {
        resumePlayer(false);
    }

    /** Resumes a paused video; userResume tells whether the user asked for it. */
    public void resumePlayer(boolean userResume) {
        if (userResume) {
            userPause = false;
        }
        if (mPlayStatus == STATUS_PAUSED || mPlayStatus == STATUS_STOPPED) {
            mPlayStatus = STATUS_PLAYING;
        }
    }

    /** Plays when play is true, else pauses (at the user's request). */
    public void resumeOrPause(boolean play) {
        if (play) {
            resumePlayer(true);
        } else {
            pausePlayer(true);
        }
    }

    public boolean isUserPause() {
        return userPause;
    }

    public void stopPlayer() {
        mPlayStatus = STATUS_STOPPED;
    }

    /** Releases the player; it plays nothing afterwards. */
    public void onDestroy() {
        mPlayStatus = STATUS_RELEASED;
        params = null;
    }

    public void seekTo(long msec) {
        time = msec;
    }

    /** The play position in milliseconds. */
    public long getTime() {
        return time;
    }

    /** The video's length in milliseconds, as the host reported it; 0 when unknown. */
    public long getLength() {
        return length;
    }

    /** Stores the video's length (the host's report). */
    public void setLength(long length) {
        this.length = length;
    }

    /** How many retries after an error are allowed. */
    public int getRetryTime() {
        return retryTime;
    }

    /** Mutes or unmutes the live audio while a VOD plays. */
    public void vodMuteLiveAudio(boolean mute) {
        muted = mute;
    }

    public boolean isLiveAudioMuted() {
        return muted;
    }

    /** Asks for a snapshot into the path; the SDK writes it, so without one nothing is taken. */
    public boolean takeSnapshot(String path) {
        return false;
    }
}
