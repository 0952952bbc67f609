package com.duowan.mobile.entlive.events;

/**
 * Carries a revenue web answer to pass to the server.
 */
public class ResWebToServerEvent {

    /**
     * Holds no fields; only the event type reaches receivers.
     */
    @Override
    public String toString() {
        return "ResWebToServerEvent{}";
    }
}
