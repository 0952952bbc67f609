package com.yy.mobile.plugin.main.events;

import com.yy.mobile.util.javascript.apiModule.IApiModule;

/** Stand-in for the host app's OpenActWindowEvent. */
public class OpenActWindowEvent {
    private final String params;
    private final IApiModule.IJSCallback callback;

    public OpenActWindowEvent(String params, IApiModule.IJSCallback callback) {
        this.params = params;
        this.callback = callback;
    }

    public String getParams() {
        return params;
    }

    public IApiModule.IJSCallback getCallback() {
        return callback;
    }
}
