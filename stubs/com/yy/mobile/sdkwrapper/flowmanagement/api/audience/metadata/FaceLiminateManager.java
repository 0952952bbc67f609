package com.yy.mobile.sdkwrapper.flowmanagement.api.audience.metadata;

/**
 * Stand-in for the host app's FaceLiminateManager: stream metadata of the current channel, as the
 * host sets it.
 */
public class FaceLiminateManager {

    private volatile boolean arenaLive;
    private volatile boolean active;
    private volatile boolean previewStopped;
    private volatile boolean greedyFaceEnabled;

    private static final FaceLiminateManager INSTANCE = new FaceLiminateManager();

    public static FaceLiminateManager getInstance() {
        return INSTANCE;
    }

    /** True while the channel shows an arena live. */
    public boolean isArenaLive() {
        return arenaLive;
    }

    /** The host's side: whether the channel shows an arena live. */
    public void setArenaLive(boolean arenaLive) {
        this.arenaLive = arenaLive;
    }

    /** True while the host's face-elimination overlay is active over the video. */
    public boolean isActive() {
        return active;
    }

    /** The host's side: whether the face-elimination overlay is active. */
    public void setActive(boolean active) {
        this.active = active;
    }

    /** True while the anchor's camera preview is stopped (the anchor shows no picture). */
    public boolean isPreviewStopped() {
        return previewStopped;
    }

    /** The host's side: whether the anchor's camera preview is stopped. */
    public void setPreviewStopped(boolean previewStopped) {
        this.previewStopped = previewStopped;
    }

    /** True while the channel's greedy-face play (face elimination game) is on. */
    public boolean isGreedyFaceEnabled() {
        return greedyFaceEnabled;
    }

    /** The host's side: whether the greedy-face play is on. */
    public void setGreedyFaceEnabled(boolean greedyFaceEnabled) {
        this.greedyFaceEnabled = greedyFaceEnabled;
    }
}
