/*
 * Event wrapping a list of BuyerBean entries, stored as passed in a final field and printed by
 * toString in the list's own format.
 */
package com.duowan.mobile.entlive.events;

import java.util.List;

import com.garvato.core.business.BuyerBean;

/**
 * Carries the buyers browsing goods.
 */
public class UserBrowseGoodsEvent {
    public final List<BuyerBean> buyers;

    public UserBrowseGoodsEvent(List<BuyerBean> buyers) {
        this.buyers = buyers;
    }

    @Override
    public String toString() {
        return "UserBrowseGoodsEvent{buyers=" + buyers + "}";
    }
}
