package com.duowan.mobile.entlive.events;

/**
 * Tells that danmu was blocked from the bead.
 */
public class DanmuBlockedEvent {

    /**
     * No payload; the type alone reports the block.
     */
    @Override
    public String toString() {
        return "DanmuBlockedEvent{}";
    }
}
