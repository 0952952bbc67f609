package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's ShowFirstChargeRedHotEvent. */
public class ShowFirstChargeRedHotEvent {
    private final int type;

    public ShowFirstChargeRedHotEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
