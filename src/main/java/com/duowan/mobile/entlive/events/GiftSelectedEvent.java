/*
 * Holds the selected gift item in a final field; the constructor accepts null without checking.
 */
package com.duowan.mobile.entlive.events;

import com.garvato.core.gift.GiftConfigItemBase;

/**
 * Tells the gift panel which gift is selected.
 */
public class GiftSelectedEvent {
    public final GiftConfigItemBase giftItem;

    public GiftSelectedEvent(GiftConfigItemBase giftItem) {
        this.giftItem = giftItem;
    }

    @Override
    public String toString() {
        return "GiftSelectedEvent{giftItem=" + giftItem + "}";
    }
}
