/*
 * Holds four int counts after hearts were sent: the idol's heart and fan numbers and the fan's
 * consumed-heart and heart numbers, all public final.
 */
package com.duowan.mobile.entlive.events;

/**
 * Tells that hearts were sent, with the new numbers.
 */
public class SendHeartSucceedEvent {
    public final int idolHeartNum;
    public final int idolFansNum;
    public final int fansHeartConsumeNum;
    public final int fansHeartNum;

    /**
     * All four parameters are ints, so passing them in the wrong order compiles without any error.
     */
    public SendHeartSucceedEvent(int idolHeartNum, int idolFansNum, int fansHeartConsumeNum, int fansHeartNum) {
        this.idolHeartNum = idolHeartNum;
        this.idolFansNum = idolFansNum;
        this.fansHeartConsumeNum = fansHeartConsumeNum;
        this.fansHeartNum = fansHeartNum;
    }

    @Override
    public String toString() {
        return "SendHeartSucceedEvent{idolHeartNum=" + idolHeartNum + ", idolFansNum=" + idolFansNum
                + ", fansHeartConsumeNum=" + fansHeartConsumeNum + ", fansHeartNum=" + fansHeartNum + "}";
    }
}
