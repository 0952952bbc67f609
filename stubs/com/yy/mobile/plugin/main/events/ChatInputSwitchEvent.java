package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's ChatInputSwitchEvent. */
public class ChatInputSwitchEvent {
    private final boolean inputShown;

    public ChatInputSwitchEvent(boolean inputShown) {
        this.inputShown = inputShown;
    }

    public boolean isInputShown() {
        return inputShown;
    }
}
