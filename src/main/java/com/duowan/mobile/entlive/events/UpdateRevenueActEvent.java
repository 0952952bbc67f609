package com.duowan.mobile.entlive.events;

/**
 * Asks the revenue module to update its activity.
 */
public class UpdateRevenueActEvent {

    /**
     * Holds nothing; receivers act on the event type alone.
     */
    @Override
    public String toString() {
        return "UpdateRevenueActEvent{}";
    }
}
