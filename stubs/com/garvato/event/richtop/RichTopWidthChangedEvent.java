package com.garvato.event.richtop;

/**
 * Stand-in for the host app's event telling that the rich-top bar changed its width (in pixels).
 */
public class RichTopWidthChangedEvent {

    private final int width;

    public RichTopWidthChangedEvent(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }
}
