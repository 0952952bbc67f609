package com.duowan.mobile.entlive.events;

/**
 * Asks the channel info component to close.
 */
public class CloseComponentEvent {

    /**
     * Carries no target; the type alone asks for the close.
     */
    @Override
    public String toString() {
        return "CloseComponentEvent{}";
    }
}
