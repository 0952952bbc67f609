/*
 * Bundles a paid gift send's result code, sender, gift id, type, count and extra string pairs.
 */
package com.duowan.mobile.entlive.events;

import java.util.Map;

/**
 * Carries the result of sending a paid gift with its extend info.
 */
public class PaidGiftExtendEvent {
    public final int resultCode;
    public final long senderUid;
    public final int giftId;
    public final int giftType;
    public final int count;
    /**
     * Stored as passed, not copied; may be null.
     */
    public final Map<String, String> extras;

    /**
     * Arguments map one-to-one onto the fields in order; swapping giftId, giftType and count at a
     * call site still compiles since all are int.
     */
    public PaidGiftExtendEvent(int resultCode, long senderUid, int giftId, int giftType, int count,
            Map<String, String> extras) {
        this.resultCode = resultCode;
        this.senderUid = senderUid;
        this.giftId = giftId;
        this.giftType = giftType;
        this.count = count;
        this.extras = extras;
    }

    @Override
    public String toString() {
        return "PaidGiftExtendEvent{resultCode=" + resultCode + ", senderUid=" + senderUid
                + ", giftId=" + giftId + ", giftType=" + giftType + ", count=" + count + ", extras=" + extras
                + "}";
    }
}
