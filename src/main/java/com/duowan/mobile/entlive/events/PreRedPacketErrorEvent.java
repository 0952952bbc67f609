package com.duowan.mobile.entlive.events;

/**
 * Tells that the red packet preset request failed.
 */
public class PreRedPacketErrorEvent {

    /**
     * Carries no error detail; receivers learn only that the preset request failed.
     */
    @Override
    public String toString() {
        return "PreRedPacketErrorEvent{}";
    }
}
