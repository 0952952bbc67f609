package com.duowan.mobile.entlive.events;

/**
 * Asks to remove the noble grade view.
 */
public class NobleGradeViewRemoveEvent {

    /**
     * The request has no fields and does not name which view to remove.
     */
    @Override
    public String toString() {
        return "NobleGradeViewRemoveEvent{}";
    }
}
