/*
 * Event carrying a single int count of remaining tickets in a final field, set by the constructor
 * and printed by toString.
 */
package com.duowan.mobile.entlive.events;

/**
 * Carries the user's remaining vote tickets.
 */
public class VoteRemainTicketsEvent {
    public final int remainTickets;

    public VoteRemainTicketsEvent(int remainTickets) {
        this.remainTickets = remainTickets;
    }

    @Override
    public String toString() {
        return "VoteRemainTicketsEvent{remainTickets=" + remainTickets + "}";
    }
}
