package com.duowan.mobile.entlive.events;

/**
 * Tells the audience video loading view to show the content recommendation.
 */
public class ContentRecommendEvent {

    /**
     * No payload; every instance makes the same request.
     */
    @Override
    public String toString() {
        return "ContentRecommendEvent{}";
    }
}
