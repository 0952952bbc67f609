package com.duowan.mobile.entlive.events;

import com.yy.mobile.ui.programinfo.data.NextLiveInfo;

/**
 * Carries the next live info for the official channel.
 */
public class NextLiveBroadcastEvent {
    public final NextLiveInfo nextLiveInfo;

    /**
     * nextLiveInfo is kept by reference; a null value is accepted and printed as "null".
     */
    public NextLiveBroadcastEvent(NextLiveInfo nextLiveInfo) {
        this.nextLiveInfo = nextLiveInfo;
    }

    @Override
    public String toString() {
        return "NextLiveBroadcastEvent{nextLiveInfo=" + nextLiveInfo + "}";
    }
}
