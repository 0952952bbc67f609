package com.garvato.core.topbc;

/**
 * Stand-in for the host app's event that the room's top broadcast bar was shown or hidden.
 */
public class BcVisibilityEvent {

    private final boolean visible;

    public BcVisibilityEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
