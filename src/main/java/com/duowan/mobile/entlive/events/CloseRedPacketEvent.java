package com.duowan.mobile.entlive.events;

/**
 * Tells that the red packet view was closed.
 */
public class CloseRedPacketEvent {

    /**
     * Reports a close already done; no data names which view.
     */
    @Override
    public String toString() {
        return "CloseRedPacketEvent{}";
    }
}
