package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's PluginCenterShowEvent. */
public class PluginCenterShowEvent {
    private final boolean show;

    public PluginCenterShowEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
