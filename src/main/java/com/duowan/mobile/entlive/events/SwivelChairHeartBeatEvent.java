package com.duowan.mobile.entlive.events;

/**
 * A heart beat of the swivel chair game timer.
 */
public class SwivelChairHeartBeatEvent {

    /**
     * No fields; each instance marks one beat and nothing more.
     */
    @Override
    public String toString() {
        return "SwivelChairHeartBeatEvent{}";
    }
}
