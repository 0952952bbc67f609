/*
 * Bundles a result code, its message and the remaining shouting times into final fields.
 */
package com.duowan.mobile.entlive.events;

/**
 * Carries the noble's remaining shouting times.
 */
public class NobleShoutingTimesChangeEvent {
    public final int resultCode;
    public final String resultMessage;
    /**
     * Set independently of resultCode; the constructor does not tie the two together.
     */
    public final int remainTimes;

    public NobleShoutingTimesChangeEvent(int resultCode, String resultMessage, int remainTimes) {
        this.resultCode = resultCode;
        this.resultMessage = resultMessage;
        this.remainTimes = remainTimes;
    }

    @Override
    public String toString() {
        return "NobleShoutingTimesChangeEvent{resultCode=" + resultCode + ", resultMessage=" + resultMessage
                + ", remainTimes=" + remainTimes + "}";
    }
}
