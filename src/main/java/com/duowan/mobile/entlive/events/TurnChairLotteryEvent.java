/*
 * Holds one lottery answer of the swivel chair game: result code, round id, two indexes, a result
 * text and a result type, each public final and set once.
 */
package com.duowan.mobile.entlive.events;

/**
 * Carries the swivel chair lottery result.
 */
public class TurnChairLotteryEvent {
    public final int result;
    public final String roundId;
    public final int index;
    public final int winnerIndex;
    public final String resultText;
    public final int resultType;

    /**
     * index and winnerIndex are adjacent int parameters, so swapping them at a call site compiles
     * unnoticed.
     */
    public TurnChairLotteryEvent(int result, String roundId, int index, int winnerIndex, String resultText,
            int resultType) {
        this.result = result;
        this.roundId = roundId;
        this.index = index;
        this.winnerIndex = winnerIndex;
        this.resultText = resultText;
        this.resultType = resultType;
    }

    @Override
    public String toString() {
        return "TurnChairLotteryEvent{result=" + result + ", roundId=" + roundId + ", index=" + index
                + ", winnerIndex=" + winnerIndex + ", resultText=" + resultText + ", resultType=" + resultType
                + "}";
    }
}
