package com.duowan.mobile.entlive.events;

import com.garvato.core.gift.GiftSendData;

/**
 * Carries a free gift that was sent, for the gift danmu view.
 */
public class FreeGiftSendEvent {
    public final GiftSendData.FreeGiftData freeGiftData;

    /**
     * freeGiftData is not checked for null; toString prints a null one as "null".
     */
    public FreeGiftSendEvent(GiftSendData.FreeGiftData freeGiftData) {
        this.freeGiftData = freeGiftData;
    }

    @Override
    public String toString() {
        return "FreeGiftSendEvent{freeGiftData=" + freeGiftData + "}";
    }
}
