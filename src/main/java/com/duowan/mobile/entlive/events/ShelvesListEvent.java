/*
 * Carries a list of goods info objects in one public final field; the list reference is stored as
 * given, without copying.
 */
package com.duowan.mobile.entlive.events;

import java.util.List;

import com.garvato.core.business.BusinessGoodsInfo;

/**
 * Carries the goods on the shelves.
 */
public class ShelvesListEvent {
    public final List<BusinessGoodsInfo> goodsList;

    public ShelvesListEvent(List<BusinessGoodsInfo> goodsList) {
        this.goodsList = goodsList;
    }

    @Override
    public String toString() {
        return "ShelvesListEvent{goodsList=" + goodsList + "}";
    }
}
