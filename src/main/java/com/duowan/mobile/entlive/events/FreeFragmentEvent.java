package com.duowan.mobile.entlive.events;

/**
 * Tells that a red packet popup freed its fragment.
 */
public class FreeFragmentEvent {

    /**
     * The event has no fields, so receivers react to its type alone.
     */
    @Override
    public String toString() {
        return "FreeFragmentEvent{}";
    }
}
