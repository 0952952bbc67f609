package com.duowan.mobile.entlive.events;

/**
 * Tells that updating the business functions finished.
 */
public class BizFunctionsUpdateFinishedEvent {

    /**
     * No payload; the event only marks that the update finished.
     */
    @Override
    public String toString() {
        return "BizFunctionsUpdateFinishedEvent{}";
    }
}
