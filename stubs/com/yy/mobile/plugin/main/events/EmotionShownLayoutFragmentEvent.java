package com.yy.mobile.plugin.main.events;

import android.view.View;

/** Stand-in for the host app's EmotionShownLayoutFragmentEvent. */
public class EmotionShownLayoutFragmentEvent {
    private final View layout;

    public EmotionShownLayoutFragmentEvent(View layout) {
        this.layout = layout;
    }

    public View getLayout() {
        return layout;
    }
}
