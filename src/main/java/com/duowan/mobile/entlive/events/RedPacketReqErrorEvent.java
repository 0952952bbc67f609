package com.duowan.mobile.entlive.events;

/**
 * Tells that a red packet request failed.
 */
public class RedPacketReqErrorEvent {

    /**
     * No error detail is carried; only the failure itself is signalled.
     */
    @Override
    public String toString() {
        return "RedPacketReqErrorEvent{}";
    }
}
