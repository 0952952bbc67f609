/*
 * Carries one broadcast text string of the swivel chair game in a public final field.
 */
package com.duowan.mobile.entlive.events;

/**
 * Carries a swivel chair broadcast text.
 */
public class TurnChairBroadcastEvent {
    public final String text;

    public TurnChairBroadcastEvent(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "TurnChairBroadcastEvent{text=" + text + "}";
    }
}
