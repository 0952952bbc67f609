package com.duowan.mobile.entlive.events;

/**
 * Asks the rich top fragment to hide.
 */
public class HideRichTopFragmentEvent {

    /**
     * The event has no fields; its type alone is the request.
     */
    @Override
    public String toString() {
        return "HideRichTopFragmentEvent{}";
    }
}
