package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's EmotionTipStateEvent. */
public class EmotionTipStateEvent {
    private final boolean show;

    public EmotionTipStateEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
