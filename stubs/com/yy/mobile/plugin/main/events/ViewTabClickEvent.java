package com.yy.mobile.plugin.main.events;

import android.view.View;

/** Stand-in for the host app's ViewTabClickEvent. */
public class ViewTabClickEvent {
    private final View view;

    public ViewTabClickEvent(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
