package com.duowan.mobile.entlive.events;

/**
 * Tells that the channel is about to be left, and whether the page finishes.
 */
public class PreLeaveChannelEvent {
    public final boolean finish;

    /**
     * Fixed at construction; false means the channel is left but the page stays.
     */
    public PreLeaveChannelEvent(boolean finish) {
        this.finish = finish;
    }

    @Override
    public String toString() {
        return "PreLeaveChannelEvent{finish=" + finish + "}";
    }
}
