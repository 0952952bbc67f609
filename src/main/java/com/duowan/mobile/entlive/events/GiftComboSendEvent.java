package com.duowan.mobile.entlive.events;

import com.garvato.core.gift.GiftConfigItemBase;

/**
 * Carries a gift sent as a combo and its count.
 */
public class GiftComboSendEvent {
    public final GiftConfigItemBase item;
    public final int count;

    /**
     * count is not checked against the item; zero or negative counts are stored as given.
     */
    public GiftComboSendEvent(GiftConfigItemBase item, int count) {
        this.item = item;
        this.count = count;
    }

    @Override
    public String toString() {
        return "GiftComboSendEvent{item=" + item + ", count=" + count + "}";
    }
}
