/*
 * Bundles an int type, an item id and an int operate value for a goods subscribe action.
 */
package com.duowan.mobile.entlive.events;

/**
 * Carries a goods subscribe operation.
 */
public class GoodsSubscribeEvent {
    public final int type;
    public final String itemId;
    /**
     * Stored as given; no range is enforced here.
     */
    public final int operate;

    public GoodsSubscribeEvent(int type, String itemId, int operate) {
        this.type = type;
        this.itemId = itemId;
        this.operate = operate;
    }

    @Override
    public String toString() {
        return "GoodsSubscribeEvent{type=" + type + ", itemId=" + itemId + ", operate=" + operate + "}";
    }
}
