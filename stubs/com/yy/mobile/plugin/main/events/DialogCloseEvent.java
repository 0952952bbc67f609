package com.yy.mobile.plugin.main.events;

import com.yy.mobile.util.javascript.apiModule.IApiModule;

/** Stand-in for the host app's DialogCloseEvent. */
public class DialogCloseEvent {
    private final String params;
    private String reason;
    private IApiModule.IJSCallback callback;

    public DialogCloseEvent(String params) {
        this.params = params;
    }

    public DialogCloseEvent(String params, String reason, IApiModule.IJSCallback callback) {
        this.params = params;
        this.reason = reason;
        this.callback = callback;
    }

    public String getParams() {
        return params;
    }

    public String getReason() {
        return reason;
    }

    public IApiModule.IJSCallback getCallback() {
        return callback;
    }
}
