/*
 * Immutable holder for one boolean, set once in the constructor and read through isEnabled.
 */
package com.yy.mobile.ui.anchorInfoCard;

public final class CardFlag {
    private final boolean enabled;

    public CardFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return enabled;
    }
}
