package com.duowan.mobile.entlive.events;

/**
 * Tells that the request to grab a red packet failed.
 */
public class GrabRedPacketReqErrorEvent {

    /**
     * It carries no error code or message; receivers learn only that the request failed.
     */
    @Override
    public String toString() {
        return "GrabRedPacketReqErrorEvent{}";
    }
}
