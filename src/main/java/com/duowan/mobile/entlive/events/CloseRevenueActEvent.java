package com.duowan.mobile.entlive.events;

/**
 * Asks the revenue module to close its activity view.
 */
public class CloseRevenueActEvent {

    /**
     * No payload; every instance asks for the same close.
     */
    @Override
    public String toString() {
        return "CloseRevenueActEvent{}";
    }
}
