package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's HideGiftComponentImmediatelyEvent. */
public class HideGiftComponentImmediatelyEvent {
    private final boolean immediately;

    public HideGiftComponentImmediatelyEvent(boolean immediately) {
        this.immediately = immediately;
    }

    public boolean getImmediately() {
        return immediately;
    }
}
