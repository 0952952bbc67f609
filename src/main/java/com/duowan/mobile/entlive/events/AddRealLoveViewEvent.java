package com.duowan.mobile.entlive.events;

import android.view.View;

/**
 * Hands the true-love view to the program info area to add.
 */
public class AddRealLoveViewEvent {
    public final View view;

    /**
     * A View has one parent at a time; detach it before adding it elsewhere.
     */
    public AddRealLoveViewEvent(View view) {
        this.view = view;
    }

    @Override
    public String toString() {
        return "AddRealLoveViewEvent{view=" + view + "}";
    }
}
