package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's HideFirstChargeRedHotEvent. */
public class HideFirstChargeRedHotEvent {
    private final int type;

    public HideFirstChargeRedHotEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
