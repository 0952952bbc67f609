package com.duowan.mobile.entlive.events;

import com.garvato.core.gift.GiftSendData;

/**
 * Carries a paid gift that was sent (the send data and the gift item).
 */
public class PaidGiftSendEvent {
    public final GiftSendData.PaidGiftData paidGiftData;
    public final GiftSendData.GiftItem giftItem;

    /**
     * Both objects are kept by reference and neither is checked, so either may be null for
     * receivers.
     */
    public PaidGiftSendEvent(GiftSendData.PaidGiftData paidGiftData, GiftSendData.GiftItem giftItem) {
        this.paidGiftData = paidGiftData;
        this.giftItem = giftItem;
    }

    @Override
    public String toString() {
        return "PaidGiftSendEvent{paidGiftData=" + paidGiftData + ", giftItem=" + giftItem + "}";
    }
}
