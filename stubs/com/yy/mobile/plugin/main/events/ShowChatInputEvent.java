package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's ShowChatInputEvent. */
public class ShowChatInputEvent {
    private final boolean show;
    private final boolean force;

    public ShowChatInputEvent(boolean show, boolean force) {
        this.show = show;
        this.force = force;
    }

    public boolean isShow() {
        return show;
    }

    public boolean isForce() {
        return force;
    }
}
