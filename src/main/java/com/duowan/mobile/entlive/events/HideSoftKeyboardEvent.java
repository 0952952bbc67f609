package com.duowan.mobile.entlive.events;

/**
 * Asks the red packet input to hide the soft keyboard.
 */
public class HideSoftKeyboardEvent {

    /**
     * The event carries no view; its type is the entire request.
     */
    @Override
    public String toString() {
        return "HideSoftKeyboardEvent{}";
    }
}
