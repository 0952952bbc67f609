/*
 * Immutable event holding one enabled state, set when constructed.
 */
package com.duowan.mobile.entlive.events;

public final class BooleanStateEvent {
    public final boolean enabled;

    public BooleanStateEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
