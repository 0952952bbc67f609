/*
 * Wraps one TurnTableLotteryResult in a final field for subscribers to read.
 */
package com.duowan.mobile.entlive.events;

import com.yy.mobile.ui.turntable.info.TurnTableLotteryResult;

/**
 * Carries a turntable lottery result.
 */
public class LotteryEvent {
    /**
     * Stored as passed; a null argument stays null.
     */
    public final TurnTableLotteryResult lotteryResult;

    public LotteryEvent(TurnTableLotteryResult lotteryResult) {
        this.lotteryResult = lotteryResult;
    }

    @Override
    public String toString() {
        return "LotteryEvent{lotteryResult=" + lotteryResult + "}";
    }
}
