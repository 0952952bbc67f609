/*
 * Holds a flower send's int result code and its FlowerInfo in final fields, both set once by the
 * constructor and read directly.
 */
package com.duowan.mobile.entlive.events;

import com.garvato.core.flower.FlowerInfo;

/**
 * Carries the result of sending a flower.
 */
public class FlowerSendResultEvent {
    public final int result;
    public final FlowerInfo info;

    public FlowerSendResultEvent(int result, FlowerInfo info) {
        this.result = result;
        this.info = info;
    }

    @Override
    public String toString() {
        // A null info prints as "null" through string concatenation instead of throwing.
        return "FlowerSendResultEvent{result=" + result + ", info=" + info + "}";
    }
}
