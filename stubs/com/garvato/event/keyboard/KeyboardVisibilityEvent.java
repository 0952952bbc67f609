package com.garvato.event.keyboard;

/**
 * Stand-in for the host app's keyboard visibility event, posted on the host bus by the live
 * room when its soft keyboard watcher sees the keyboard open or close.
 */
public class KeyboardVisibilityEvent {

    private final boolean visible;

    public KeyboardVisibilityEvent(boolean visible) {
        this.visible = visible;
    }

    /** True when the keyboard is now open. */
    public boolean isVisible() {
        return visible;
    }
}
