package com.duowan.mobile.entlive.events;

/**
 * Tells that the online audience list was opened.
 */
public class OnlineAudienceEvent {

    /**
     * With no fields, receivers learn only that the list was opened.
     */
    @Override
    public String toString() {
        return "OnlineAudienceEvent{}";
    }
}
