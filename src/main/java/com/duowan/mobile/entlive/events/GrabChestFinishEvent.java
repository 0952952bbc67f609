package com.duowan.mobile.entlive.events;

/**
 * Tells that grabbing the week star chest finished.
 */
public class GrabChestFinishEvent {

    /**
     * The event has no fields, so it says only that grabbing finished, not how it ended.
     */
    @Override
    public String toString() {
        return "GrabChestFinishEvent{}";
    }
}
