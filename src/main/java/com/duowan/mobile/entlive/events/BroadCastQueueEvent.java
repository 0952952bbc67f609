/*
 * Wraps one turntable lottery info object as an event. The field is final, so each event keeps the
 * info it was built with.
 */
package com.duowan.mobile.entlive.events;

import com.yy.mobile.ui.turntable.info.TurnTableLottoryInfo;

/**
 * Hands a turntable lottery broadcast to queue.
 */
public class BroadCastQueueEvent {
    public final TurnTableLottoryInfo lotteryInfo;

    public BroadCastQueueEvent(TurnTableLottoryInfo lotteryInfo) {
        this.lotteryInfo = lotteryInfo;
    }

    @Override
    public String toString() {
        return "BroadCastQueueEvent{lotteryInfo=" + lotteryInfo + "}";
    }
}
