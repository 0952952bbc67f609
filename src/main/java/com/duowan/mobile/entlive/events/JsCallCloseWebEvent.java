package com.duowan.mobile.entlive.events;

/**
 * Asks the common tip web view to close (from JS).
 */
public class JsCallCloseWebEvent {

    /**
     * The close request has no fields and names no page or view.
     */
    @Override
    public String toString() {
        return "JsCallCloseWebEvent{}";
    }
}
