package com.yy.mobile.plugin.main.events;

import android.view.View;

/** Stand-in for the host app's GiftButtonClickEvent. */
public class GiftButtonClickEvent {
    private final View view;

    public GiftButtonClickEvent(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void handle() {
    }
}
