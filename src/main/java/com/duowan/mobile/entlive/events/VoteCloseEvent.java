package com.duowan.mobile.entlive.events;

/**
 * Tells that the vote closed.
 */
public class VoteCloseEvent {

    /**
     * Carries no state; only its arrival matters.
     */
    @Override
    public String toString() {
        return "VoteCloseEvent{}";
    }
}
