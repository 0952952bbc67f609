package com.duowan.mobile.entlive.events;

import com.garvato.core.gift.GiftContainer;

/**
 * Carries the gift item of a stream light that plays.
 */
public class PlayStreamLightInfoEvent {
    public final GiftContainer.GiftItem giftItem;

    /**
     * The GiftContainer.GiftItem is kept by reference, and a null item is accepted without a
     * check.
     */
    public PlayStreamLightInfoEvent(GiftContainer.GiftItem giftItem) {
        this.giftItem = giftItem;
    }

    @Override
    public String toString() {
        return "PlayStreamLightInfoEvent{giftItem=" + giftItem + "}";
    }
}
