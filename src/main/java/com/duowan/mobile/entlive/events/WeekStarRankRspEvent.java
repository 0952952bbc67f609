/*
 * Answer event that adds an int result to the same pair of string maps, giftMap and danMap; all
 * three fields are final, and toString prints them in that order.
 */
package com.duowan.mobile.entlive.events;

import java.util.Map;

/**
 * Carries the answer to the week star rank query.
 */
public class WeekStarRankRspEvent {
    public final int result;
    public final Map<String, String> giftMap;
    public final Map<String, String> danMap;

    public WeekStarRankRspEvent(int result, Map<String, String> giftMap, Map<String, String> danMap) {
        this.result = result;
        this.giftMap = giftMap;
        this.danMap = danMap;
    }

    @Override
    public String toString() {
        return "WeekStarRankRspEvent{result=" + result + ", giftMap=" + giftMap + ", danMap=" + danMap + "}";
    }
}
