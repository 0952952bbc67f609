/*
 * Carries the free gift config items to subscribers through getItems().
 */
package com.duowan.mobile.entlive.events;

import java.util.List;

import com.garvato.core.gift.GiftConfigParser;

/**
 * Carries the new free gift config items.
 */
public class FreeGiftConfigUpdateEvent {
    /**
     * The list reference is stored as passed, not copied, so later changes by the poster show
     * through getItems(); nothing stops it being null.
     */
    private final List<GiftConfigParser.FreeGiftConfigItem> items;

    public FreeGiftConfigUpdateEvent(List<GiftConfigParser.FreeGiftConfigItem> items) {
        this.items = items;
    }

    public List<GiftConfigParser.FreeGiftConfigItem> getItems() {
        return items;
    }

    @Override
    public String toString() {
        return "FreeGiftConfigUpdateEvent{items=" + items + "}";
    }
}
