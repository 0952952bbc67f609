package com.yy.mobile.plugin.main.events;

import android.view.View;

/** Stand-in for the host app's CenterViewEvent. */
public class CenterViewEvent {
    private final View centerView;

    public CenterViewEvent(View centerView) {
        this.centerView = centerView;
    }

    public View getCenterView() {
        return centerView;
    }
}
