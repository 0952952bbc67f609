package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's WebViewWidthEvent2. */
public class WebViewWidthEvent2 {
    private final int width;

    public WebViewWidthEvent2(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }
}
