package com.duowan.mobile.entlive.events;

/**
 * Asks the revenue module to update its competition activity.
 */
public class UpdateCompetRevenueActEvent {

    /**
     * Carries no data; the event's type alone is the signal.
     */
    @Override
    public String toString() {
        return "UpdateCompetRevenueActEvent{}";
    }
}
