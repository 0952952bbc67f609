package com.duowan.mobile.entlive.events;

import android.view.View;

/**
 * Hands the audience list view to the online audience component.
 */
public class AudienceListViewEvent {
    public final View view;

    /**
     * The same View goes to every subscriber; only one may attach it.
     */
    public AudienceListViewEvent(View view) {
        this.view = view;
    }

    @Override
    public String toString() {
        return "AudienceListViewEvent{view=" + view + "}";
    }
}
