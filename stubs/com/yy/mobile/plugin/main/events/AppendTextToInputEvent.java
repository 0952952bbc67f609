package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's AppendTextToInputEvent. */
public class AppendTextToInputEvent {
    private final String text;

    public AppendTextToInputEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
