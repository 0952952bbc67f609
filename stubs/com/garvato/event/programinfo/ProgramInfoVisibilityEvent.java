package com.garvato.event.programinfo;

/**
 * Stand-in for the host app's request to show or hide the live room's programme info header.
 */
public class ProgramInfoVisibilityEvent {

    /** True to show the header, false to hide it. */
    public final boolean visible;

    public ProgramInfoVisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
