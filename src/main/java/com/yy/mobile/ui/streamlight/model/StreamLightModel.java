package com.yy.mobile.ui.streamlight.model;

import com.garvato.core.gift.GiftContainer;

import java.util.LinkedList;

/**
 * The live room's stream-light store: the gift queues of {@link StreamLightGiftModel} plus a
 * priority queue for gifts that outrank the plain queue (big stream lights).
 */
public abstract class StreamLightModel extends StreamLightGiftModel {

    /**
     * Subclasses fill this. The getter hands out the list itself, so a consumer polling it removes
     * gifts from the store.
     */
    protected LinkedList<GiftContainer.GiftItem> priorityQueue = new LinkedList<GiftContainer.GiftItem>();

    public LinkedList<GiftContainer.GiftItem> getPriorityQueue() {
        return priorityQueue;
    }

    /** Takes a received gift into the store (the gift broadcast hands it over). */
    public abstract void addGift(GiftContainer.GiftItem item);
}
