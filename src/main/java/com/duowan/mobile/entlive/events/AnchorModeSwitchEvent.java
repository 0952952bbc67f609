package com.duowan.mobile.entlive.events;

/**
 * Tells the audience video view that the anchor switched mode.
 */
public class AnchorModeSwitchEvent {

    /**
     * Carries no data; subscribers react to the event type alone.
     */
    @Override
    public String toString() {
        return "AnchorModeSwitchEvent{}";
    }
}
