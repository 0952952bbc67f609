package com.duowan.mobile.entlive.events;

/**
 * Tells whether the authenticated-V badge is hidden.
 */
public class AuthVHiddenEvent {
    public final boolean hidden;

    /**
     * true means hidden; false means the badge is not hidden.
     */
    public AuthVHiddenEvent(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public String toString() {
        return "AuthVHiddenEvent{hidden=" + hidden + "}";
    }
}
