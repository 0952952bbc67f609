package com.duowan.mobile.entlive.events;

/**
 * Asks the revenue module to show its activity view.
 */
public class ShowRevenueActEvent {

    /**
     * No fields; receivers get only the event type.
     */
    @Override
    public String toString() {
        return "ShowRevenueActEvent{}";
    }
}
