/*
 * Bundles a response code, the item id asked for, and its goods list into final public fields.
 */
package com.duowan.mobile.entlive.events;

import java.util.List;

import com.garvato.core.business.BusinessGoodsInfo;

/**
 * Carries the goods list answered for an item.
 */
public class GoodsResponseEvent {
    /**
     * The constructor checks nothing, so goodsList may be null or empty whatever the code.
     */
    public final int code;
    public final String itemId;
    public final List<BusinessGoodsInfo> goodsList;

    public GoodsResponseEvent(int code, String itemId, List<BusinessGoodsInfo> goodsList) {
        this.code = code;
        this.itemId = itemId;
        this.goodsList = goodsList;
    }

    @Override
    public String toString() {
        return "GoodsResponseEvent{code=" + code + ", itemId=" + itemId + ", goodsList=" + goodsList + "}";
    }
}
