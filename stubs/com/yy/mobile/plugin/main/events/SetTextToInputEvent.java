package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's SetTextToInputEvent. */
public class SetTextToInputEvent {
    private final String text;

    public SetTextToInputEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
