/*
 * Wraps one flower info object as an event, storing it by reference; toString prints it.
 */
package com.duowan.mobile.entlive.events;

import com.garvato.core.flower.FlowerInfo;

/**
 * Carries the user's flower info.
 */
public class FlowerInfoEvent {
    public final FlowerInfo info;

    public FlowerInfoEvent(FlowerInfo info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "FlowerInfoEvent{info=" + info + "}";
    }
}
