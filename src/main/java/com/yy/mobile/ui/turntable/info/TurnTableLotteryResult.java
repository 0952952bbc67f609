package com.yy.mobile.ui.turntable.info;

import java.util.HashMap;
import java.util.Map;

/**
 * The answer to a spin: the result code (0: success, else an index of StateCode.messages), what
 * the spin was paid with, the slot the pointer stops at, the prizes won and the lucky gift a spin
 * may add.
 */
public class TurnTableLotteryResult {
    /**
     * 0 on success; any other value is an index into StateCode.messages.
     */
    public int result;
    /** 10: paid with coupons, 20: fast spin. */
    public int costType;
    /** The slot won, counted from 1; 0 when none. */
    public int showId;
    /** Prize id to count of the prizes won. */
    public Map<String, String> rewardMap = new HashMap<>();
    /** The text shown when the pointer stops. */
    public String banner = "";
    /** A lucky gift added by the spin, and how many; 0 when none. */
    public int luckyGift;
    /**
     * The count of luckyGift that was added; it is read together with luckyGift, which is 0 when
     * the spin added none.
     */
    public int luckyGiftNum;

    @Override
    public String toString() {
        // Lists every field, and rewardMap prints through its own toString, so one log line shows
        // the whole answer.
        return "TurnTableLotteryResult{result=" + result + ", costType=" + costType + ", showId=" + showId
                + ", rewardMap=" + rewardMap + ", banner=" + banner + ", luckyGift=" + luckyGift + ", luckyGiftNum="
                + luckyGiftNum + "}";
    }
}
