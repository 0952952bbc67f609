/*
 * Abstract base for a gift display model that holds two gift-item lists, a size-limited cache and
 * a keyed map, and leaves showing, updating and releasing gifts to subclasses through showGift,
 * updateGiftState and release. Subclasses reach the collections directly as protected fields and
 * report through the listener.
 */
package com.yy.mobile.ui.streamlight.model;

import com.garvato.core.gift.GiftContainer;
import com.garvato.core.gift.LimitPutLinkHashMap;

import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * 转转灯底层管理类.
 */
public abstract class StreamLightGiftModel {
    protected LinkedList<GiftContainer.GiftItem> queueGifts = new LinkedList<GiftContainer.GiftItem>();
    protected LinkedList<GiftContainer.GiftItem> recentGifts = new LinkedList<GiftContainer.GiftItem>();

    /**
     * The argument 100L is passed to the cache's constructor as is; the cache is also a
     * LinkedHashMap, since getLimitedGiftCache returns it under that type.
     */
    protected LimitPutLinkHashMap<String, GiftContainer.GiftItem> limitedGiftCache = new LimitPutLinkHashMap(100L);
    protected LinkedHashMap<String, GiftContainer.GiftItem> giftMap = new LinkedHashMap();
    protected GiftContainer.GiftListener listener;

    public void setListener(GiftContainer.GiftListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live map, not a copy, so a caller's edits change the model's own state.
     */
    public LinkedHashMap<String, GiftContainer.GiftItem> getGiftMap() {
        return giftMap;
    }

    public LinkedHashMap<String, GiftContainer.GiftItem> getLimitedGiftCache() {
        return limitedGiftCache;
    }

    public LinkedList<GiftContainer.GiftItem> getRecentGifts() {
        return recentGifts;
    }

    public LinkedList<GiftContainer.GiftItem> getQueueGifts() {
        return queueGifts;
    }

    public abstract void showGift(String giftKey, boolean effectFlag, boolean userSelf);

    public abstract void updateGiftState(String giftKey, boolean inOnlyUpdateFlag);

    /**
     * Leaves listener null until setListener is called again.
     */
    public void clearListener() {
        listener = null;
    }

    public abstract void release();
}
