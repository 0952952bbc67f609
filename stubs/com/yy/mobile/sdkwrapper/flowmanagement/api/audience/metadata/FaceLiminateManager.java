package com.yy.mobile.sdkwrapper.flowmanagement.api.audience.metadata;

/**
 * Stand-in for the host app's FaceLiminateManager: stream metadata of the current channel, as the
 * host sets it.
 */
public class FaceLiminateManager {

    private volatile boolean arenaLive;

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
}
