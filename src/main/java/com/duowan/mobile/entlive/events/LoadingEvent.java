package com.duowan.mobile.entlive.events;

/**
 * Asks the red packet view to show loading.
 */
public class LoadingEvent {

    /**
     * The event carries no progress or message; its type alone asks for loading.
     */
    @Override
    public String toString() {
        return "LoadingEvent{}";
    }
}
