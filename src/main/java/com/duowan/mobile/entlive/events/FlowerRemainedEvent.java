package com.duowan.mobile.entlive.events;

import com.garvato.core.flower.FlowerInfo;

/**
 * Carries the flowers remaining and the time until the next one.
 */
public class FlowerRemainedEvent {
    public final FlowerInfo info;
    public final int time;

    /**
     * info and time are independent; time is a raw int with no unit enforced here.
     */
    public FlowerRemainedEvent(FlowerInfo info, int time) {
        this.info = info;
        this.time = time;
    }

    @Override
    public String toString() {
        return "FlowerRemainedEvent{info=" + info + ", time=" + time + "}";
    }
}
