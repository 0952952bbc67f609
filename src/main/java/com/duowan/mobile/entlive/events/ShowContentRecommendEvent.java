package com.duowan.mobile.entlive.events;

/**
 * Asks to show the content recommendation.
 */
public class ShowContentRecommendEvent {

    /**
     * No fields; the recommendation content is not carried.
     */
    @Override
    public String toString() {
        return "ShowContentRecommendEvent{}";
    }
}
