/*
 * Carries a forced orientation mode for one context id, both fixed at construction.
 */
package com.duowan.mobile.entlive.events;

/**
 * Forces the screen to switch orientation in one context.
 */
public class ForceSwitchScreenOrientationEvent {
    /**
     * Both ints are private and final, and are exposed only through the accessors below, so
     * receivers can read them but never replace them.
     */
    private final int contextId;
    private final int forceScreenMode;

    public ForceSwitchScreenOrientationEvent(int contextId, int forceScreenMode) {
        this.contextId = contextId;
        this.forceScreenMode = forceScreenMode;
    }

    public int contextId() {
        return contextId;
    }

    public int forceScreenMode() {
        return forceScreenMode;
    }

    @Override
    public String toString() {
        return "ForceSwitchScreenOrientationEvent{contextId=" + contextId
                + ", forceScreenMode=" + forceScreenMode + "}";
    }
}
