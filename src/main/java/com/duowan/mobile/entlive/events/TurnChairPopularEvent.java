/*
 * Event holding an int result, a round id and a popularity value, each final and set once by the
 * constructor; toString joins all three, printing a null roundId as "null".
 */
package com.duowan.mobile.entlive.events;

/**
 * Carries the swivel chair popularity value.
 */
public class TurnChairPopularEvent {
    public final int result;
    public final String roundId;
    public final int popularValue;

    public TurnChairPopularEvent(int result, String roundId, int popularValue) {
        this.result = result;
        this.roundId = roundId;
        this.popularValue = popularValue;
    }

    @Override
    public String toString() {
        return "TurnChairPopularEvent{result=" + result + ", roundId=" + roundId
                + ", popularValue=" + popularValue + "}";
    }
}
