package com.duowan.mobile.entlive.events;

import com.garvato.core.gift.GiftCoreImpl;

/**
 * Asks to confirm a gift send above the minimum money.
 */
public class MoneyMinConfirmEvent {
    public final GiftCoreImpl.SendConfirmInfo info;

    /**
     * info is the nested SendConfirmInfo, held by reference and not checked for null.
     */
    public MoneyMinConfirmEvent(GiftCoreImpl.SendConfirmInfo info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "MoneyMinConfirmEvent{info=" + info + "}";
    }
}
