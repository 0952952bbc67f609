/*
 * Holds a failed free gift send: the response code, the gift id and a message string, each public
 * final and set only by the constructor.
 */
package com.duowan.mobile.entlive.events;

/**
 * Tells that sending a free gift failed.
 */
public class SendFreeGiftErrorEvent {
    public final int resCode;
    public final int giftId;
    public final String msg;

    public SendFreeGiftErrorEvent(int resCode, int giftId, String msg) {
        this.resCode = resCode;
        this.giftId = giftId;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "SendFreeGiftErrorEvent{resCode=" + resCode + ", giftId=" + giftId + ", msg=" + msg + "}";
    }
}
