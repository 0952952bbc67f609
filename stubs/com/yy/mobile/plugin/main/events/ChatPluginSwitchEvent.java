package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's ChatPluginSwitchEvent. */
public class ChatPluginSwitchEvent {
    private final boolean open;

    public ChatPluginSwitchEvent(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }
}
