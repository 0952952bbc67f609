package com.yy.mobile.plugin.main.events;

import com.yy.mobile.util.javascript.apiModule.IApiModule;

/** Stand-in for the host app's WebViewHeightEvent. */
public class WebViewHeightEvent {
    private final String json;
    private final IApiModule.IJSCallback callback;

    public WebViewHeightEvent(String json, IApiModule.IJSCallback callback) {
        this.json = json;
        this.callback = callback;
    }

    public String getJson() {
        return json;
    }

    public IApiModule.IJSCallback getCallback() {
        return callback;
    }
}
