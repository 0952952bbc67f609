package com.duowan.mobile.entlive.events;

/**
 * Asks to remove the true-love view.
 */
public class RealLoveViewRemoveEvent {

    /**
     * No fields, so every instance is alike and carries no target.
     */
    @Override
    public String toString() {
        return "RealLoveViewRemoveEvent{}";
    }
}
