package com.duowan.mobile.entlive.events;

/**
 * Carries the vote type to switch to.
 */
public class VoteSwitchEvent {
    public final int type;

    /**
     * Any int is accepted here; no range is checked.
     */
    public VoteSwitchEvent(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "VoteSwitchEvent{type=" + type + "}";
    }
}
