package com.duowan.mobile.entlive.events;

/**
 * Tells that a red packet component was destroyed.
 */
public class ComponentDestroyEvent {

    /**
     * No payload; it does not name which component was destroyed.
     */
    @Override
    public String toString() {
        return "ComponentDestroyEvent{}";
    }
}
