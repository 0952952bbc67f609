/*
 * Holds the main state of a swivel chair round: result code, round id, phase, time left, a rank
 * list and an infusion list, all public final.
 */
package com.duowan.mobile.entlive.events;

import java.util.ArrayList;
import java.util.Map;

/**
 * Carries the swivel chair main info (phase, time left, ranks, infusions).
 */
public class TurnChairMainEvent {
    public final int result;
    public final String roundId;
    public final int phase;
    public final int leftTime;
    /**
     * Declared as ArrayList rather than List, so senders must pass an ArrayList; each entry is a
     * string-to-string map.
     */
    public final ArrayList<Map<String, String>> rankList;
    /**
     * Boxed Integers, so a null entry throws NullPointerException when unboxed to int.
     */
    public final ArrayList<Integer> infuseList;

    public TurnChairMainEvent(int result, String roundId, int phase, int leftTime,
            ArrayList<Map<String, String>> rankList, ArrayList<Integer> infuseList) {
        this.result = result;
        this.roundId = roundId;
        this.phase = phase;
        this.leftTime = leftTime;
        this.rankList = rankList;
        this.infuseList = infuseList;
    }

    @Override
    public String toString() {
        return "TurnChairMainEvent{result=" + result + ", roundId=" + roundId + ", phase=" + phase
                + ", leftTime=" + leftTime + ", rankList=" + rankList + ", infuseList=" + infuseList + "}";
    }
}
