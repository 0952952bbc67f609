package com.duowan.mobile.entlive.events;

/**
 * Tells that the online business button was set up.
 */
public class BusinessBtnInitEvent {

    /**
     * No payload; it only marks that the button setup finished.
     */
    @Override
    public String toString() {
        return "BusinessBtnInitEvent{}";
    }
}
