package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's SlideRedDotEvent. */
public class SlideRedDotEvent {
    private final boolean show;

    public SlideRedDotEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
