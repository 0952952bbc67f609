package com.garvato.event.keyboard;

/**
 * Stand-in for the host app's soft keyboard event, posted on the host bus when the soft keyboard
 * is shown or hidden.
 */
public class KeyboardSwitchEvent {

    private final boolean shown;

    public KeyboardSwitchEvent(boolean shown) {
        this.shown = shown;
    }

    /** True when the keyboard is now shown. */
    public boolean isShown() {
        return shown;
    }
}
