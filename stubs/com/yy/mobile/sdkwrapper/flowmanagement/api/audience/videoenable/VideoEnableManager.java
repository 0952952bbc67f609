package com.yy.mobile.sdkwrapper.flowmanagement.api.audience.videoenable;

/**
 * Stand-in for the host media SDK's switch between video and audio-only watching. Video is on
 * until the host turns it off with {@link #setVideoEnable(boolean)}.
 */
public final class VideoEnableManager {

    private static final VideoEnableManager INSTANCE = new VideoEnableManager();

    private volatile boolean videoEnable = true;

    private VideoEnableManager() {
    }

    public static VideoEnableManager getInstance() {
        return INSTANCE;
    }

    /** True while video is watched; false in audio-only (voice) mode. */
    public boolean isVideoEnable() {
        return videoEnable;
    }

    /** True in audio-only (voice) mode. */
    public boolean isVoiceMode() {
        return !videoEnable;
    }

    /** The host's side: turns video on or off. */
    public void setVideoEnable(boolean enable) {
        videoEnable = enable;
    }
}
