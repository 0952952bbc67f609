package com.duowan.mobile.entlive.events;

/**
 * Tells whether the hot gift icon is shown.
 */
public class HotGiftIconShownEvent {
    public final boolean isShown;

    /**
     * isShown false means the icon is hidden; no third state is carried.
     */
    public HotGiftIconShownEvent(boolean isShown) {
        this.isShown = isShown;
    }

    @Override
    public String toString() {
        return "HotGiftIconShownEvent{isShown=" + isShown + "}";
    }
}
