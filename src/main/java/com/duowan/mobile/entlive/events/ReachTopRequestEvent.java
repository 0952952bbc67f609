package com.duowan.mobile.entlive.events;

/**
 * Asks for the reach-top data.
 */
public class ReachTopRequestEvent {

    /**
     * No fields: the request carries no parameters, only its type.
     */
    @Override
    public String toString() {
        return "ReachTopRequestEvent{}";
    }
}
