package com.duowan.mobile.entlive.events;

/**
 * Tells that the red packet word was sent.
 */
public class RedPacketWordSentEvent {

    /**
     * No fields; the sent word itself is not carried.
     */
    @Override
    public String toString() {
        return "RedPacketWordSentEvent{}";
    }
}
