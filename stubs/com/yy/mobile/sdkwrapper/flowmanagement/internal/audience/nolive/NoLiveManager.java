package com.yy.mobile.sdkwrapper.flowmanagement.internal.audience.nolive;

/**
 * Stand-in for the host media SDK's record of whether the current channel has no live stream.
 * The SDK (the host example or a test) sets it with {@link #setCurrentNoLive(boolean)}.
 */
public final class NoLiveManager {

    private static final NoLiveManager INSTANCE = new NoLiveManager();

    private volatile boolean currentNoLive;

    private NoLiveManager() {
    }

    public static NoLiveManager getInstance() {
        return INSTANCE;
    }

    /** True while the current channel has no live stream. */
    public boolean isCurrentNoLive() {
        return currentNoLive;
    }

    public void setCurrentNoLive(boolean noLive) {
        currentNoLive = noLive;
    }
}
