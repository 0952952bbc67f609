package com.duowan.mobile.entlive.events;

/**
 * Tells that the hot gift rise animation ended.
 */
public class HotGiftUpEndEvent {

    /**
     * With no fields, receivers learn only that the animation ended.
     */
    @Override
    public String toString() {
        return "HotGiftUpEndEvent{}";
    }
}
