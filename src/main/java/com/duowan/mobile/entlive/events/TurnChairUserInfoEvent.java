/*
 * Event holding an int result, a long diamond count, today's income and a bet info map, each final
 * and set once by the constructor; toString prints them in field order.
 */
package com.duowan.mobile.entlive.events;

import java.util.Map;

/**
 * Carries the user's swivel chair info (diamonds, today's income, bets).
 */
public class TurnChairUserInfoEvent {
    public final int result;
    public final long diamondNumber;
    public final int todayIncome;
    /**
     * Maps Integer keys to Integer values; the map passed to the constructor is kept by reference,
     * not copied.
     */
    public final Map<Integer, Integer> betInfo;

    public TurnChairUserInfoEvent(int result, long diamondNumber, int todayIncome, Map<Integer, Integer> betInfo) {
        this.result = result;
        this.diamondNumber = diamondNumber;
        this.todayIncome = todayIncome;
        this.betInfo = betInfo;
    }

    @Override
    public String toString() {
        return "TurnChairUserInfoEvent{result=" + result + ", diamondNumber=" + diamondNumber
                + ", todayIncome=" + todayIncome + ", betInfo=" + betInfo + "}";
    }
}
