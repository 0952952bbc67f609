package com.yy.mobile.ui.turntable.v2.bean;

/**
 * A node of the lucky-lottery progress ring: at participation count {@code val} the user gets
 * {@code rewardNum} of gift {@code giftId}.
 */
public class LuckyLotteryBean {
    public int val;
    /**
     * The gift id is a number here, unlike the string gift ids of the other turntable infos.
     */
    public int giftId;
    public int rewardNum;

    @Override
    public String toString() {
        return "LuckyLotteryBean{val=" + val + ", giftId=" + giftId + ", rewardNum=" + rewardNum + "}";
    }
}
