package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's AnchorImMessageEvent. */
public class AnchorImMessageEvent {
    private final String message;

    public AnchorImMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
