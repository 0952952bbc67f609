/*
 * Pairs a result code with the id of the paid gift it concerns; both ints are public final and set
 * only by the constructor.
 */
package com.duowan.mobile.entlive.events;

/**
 * Carries the result of sending a paid gift.
 */
public class SendPaidGiftEvent {
    public final int resultCode;
    public final int giftId;

    public SendPaidGiftEvent(int resultCode, int giftId) {
        this.resultCode = resultCode;
        this.giftId = giftId;
    }

    @Override
    public String toString() {
        return "SendPaidGiftEvent{resultCode=" + resultCode + ", giftId=" + giftId + "}";
    }
}
