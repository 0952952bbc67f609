package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's WebViewShowEvent. */
public class WebViewShowEvent {
    private final boolean show;

    public WebViewShowEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
