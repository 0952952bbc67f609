package com.duowan.mobile.entlive.events;

/**
 * Tells the gift panel whether gifting is closed.
 */
public class CloseStateChangedEvent {
    public final boolean close;

    /**
     * true means gifting is closed; false means it is not closed.
     */
    public CloseStateChangedEvent(boolean close) {
        this.close = close;
    }

    @Override
    public String toString() {
        return "CloseStateChangedEvent{close=" + close + "}";
    }
}
