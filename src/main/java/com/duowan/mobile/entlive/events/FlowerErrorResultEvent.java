package com.duowan.mobile.entlive.events;

/**
 * Carries the error code of a flower request.
 */
public class FlowerErrorResultEvent {
    public final int code;

    /**
     * The error code is passed through raw; nothing maps it here.
     */
    public FlowerErrorResultEvent(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "FlowerErrorResultEvent{code=" + code + "}";
    }
}
