package com.yy.mobile.ui.gift;

/**
 * Settings of the gift panel that outlive one panel: the page the panel turns to when a gift is
 * pulled up for a PK pick.
 */
public final class GiftProperty {
    /**
     * A single eager instance, so the chosen page lasts as long as the process, not one panel.
     */
    private static final GiftProperty INSTANCE = new GiftProperty();

    /** -1: no page chosen. */
    private volatile int pullUpPageIndex = -1;

    private GiftProperty() {
    }

    public static GiftProperty getInstance() {
        return INSTANCE;
    }

    /** The gift page to show when a gift is pulled up, or -1 for none. */
    public int getPullUpPageIndex() {
        return pullUpPageIndex;
    }

    /** Sets the gift page to show when a gift is pulled up (-1 for none). */
    public void setPullUpPageIndex(int index) {
        // There is no range check. The field is volatile, so a reader on another thread sees the
        // newest index without locking.
        pullUpPageIndex = index;
    }
}
