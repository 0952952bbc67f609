package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's SetCancelViewStateEvent. */
public class SetCancelViewStateEvent {
    private final int visibility;

    public SetCancelViewStateEvent(int visibility) {
        this.visibility = visibility;
    }

    public int getVisibility() {
        return visibility;
    }
}
