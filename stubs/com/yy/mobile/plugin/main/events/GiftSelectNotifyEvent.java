package com.yy.mobile.plugin.main.events;

import com.garvato.core.gift.GiftConfigItemBase;

/** Stand-in for the host app's GiftSelectNotifyEvent. */
public class GiftSelectNotifyEvent {
    private final GiftConfigItemBase giftItem;

    public GiftSelectNotifyEvent(GiftConfigItemBase giftItem) {
        this.giftItem = giftItem;
    }

    public GiftConfigItemBase getGiftItem() {
        return giftItem;
    }
}
