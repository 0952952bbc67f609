package com.duowan.mobile.entlive.events;

import com.garvato.core.gift.GiftConfigItemBase;

/**
 * Tells that a gift was tapped in the package list.
 */
public class GiftSelectEvent {
    public final GiftConfigItemBase item;

    /**
     * item is stored by reference, and a null item is accepted without a check.
     */
    public GiftSelectEvent(GiftConfigItemBase item) {
        this.item = item;
    }

    @Override
    public String toString() {
        return "GiftSelectEvent{item=" + item + "}";
    }
}
