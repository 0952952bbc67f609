package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's UploadFailEvent. */
public class UploadFailEvent {
    private final String context;

    public UploadFailEvent(String context) {
        this.context = context;
    }

    public String getContext() {
        return context;
    }
}
