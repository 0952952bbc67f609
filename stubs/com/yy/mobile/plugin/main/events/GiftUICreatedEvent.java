package com.yy.mobile.plugin.main.events;

import android.view.ViewGroup;

/** Stand-in for the host app's GiftUICreatedEvent. */
public class GiftUICreatedEvent {
    private final ViewGroup giftView;

    public GiftUICreatedEvent(ViewGroup giftView) {
        this.giftView = giftView;
    }

    public ViewGroup getGiftView() {
        return giftView;
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void markCreated() {
    }
}
