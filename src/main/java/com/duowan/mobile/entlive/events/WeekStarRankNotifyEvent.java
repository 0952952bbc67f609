/*
 * Event holding two string-to-string maps, giftMap and danMap, each stored by reference as passed;
 * toString prints both through the maps' own formatting.
 */
package com.duowan.mobile.entlive.events;

import java.util.Map;

/**
 * Carries the week star rank notice (gift and segment maps).
 */
public class WeekStarRankNotifyEvent {
    public final Map<String, String> giftMap;
    public final Map<String, String> danMap;

    public WeekStarRankNotifyEvent(Map<String, String> giftMap, Map<String, String> danMap) {
        this.giftMap = giftMap;
        this.danMap = danMap;
    }

    @Override
    public String toString() {
        return "WeekStarRankNotifyEvent{giftMap=" + giftMap + ", danMap=" + danMap + "}";
    }
}
