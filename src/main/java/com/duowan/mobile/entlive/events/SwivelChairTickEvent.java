package com.duowan.mobile.entlive.events;

/**
 * A tick of the swivel chair game (phase and time left).
 */
public class SwivelChairTickEvent {
    public final int tickPhase;
    public final int tickTime;

    /**
     * Both ints are unchecked, and their order matters: phase first, then time left.
     */
    public SwivelChairTickEvent(int tickPhase, int tickTime) {
        this.tickPhase = tickPhase;
        this.tickTime = tickTime;
    }

    @Override
    public String toString() {
        return "SwivelChairTickEvent{tickPhase=" + tickPhase + ", tickTime=" + tickTime + "}";
    }
}
