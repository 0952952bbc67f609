package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's TurntableShowEvent. */
public class TurntableShowEvent {
    private String source;

    public TurntableShowEvent() {
    }

    public String getSource() {
        return source;
    }
}
