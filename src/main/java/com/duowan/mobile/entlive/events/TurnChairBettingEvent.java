/*
 * Holds one bet answer of the swivel chair game: a result code, the round id, an action, the bet
 * value, a long betting time and a map of bet info, all public final.
 */
package com.duowan.mobile.entlive.events;

import java.util.Map;

/**
 * Carries the answer to a swivel chair bet.
 */
public class TurnChairBettingEvent {
    public final int result;
    public final String roundId;
    public final int action;
    public final int betValue;
    public final long bettingTime;
    /**
     * Integer-to-Integer map kept by reference; if a key or value is null, unboxing it to int
     * throws NullPointerException.
     */
    public final Map<Integer, Integer> betInfo;

    public TurnChairBettingEvent(int result, String roundId, int action, int betValue, long bettingTime,
            Map<Integer, Integer> betInfo) {
        this.result = result;
        this.roundId = roundId;
        this.action = action;
        this.betValue = betValue;
        this.bettingTime = bettingTime;
        this.betInfo = betInfo;
    }

    @Override
    public String toString() {
        return "TurnChairBettingEvent{result=" + result + ", roundId=" + roundId + ", action=" + action
                + ", betValue=" + betValue + ", bettingTime=" + bettingTime + ", betInfo=" + betInfo + "}";
    }
}
