package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's TurntableShowEvent. */
public class TurntableShowEvent {
    private String source;

    public TurntableShowEvent() {
    }

    /** @param source the folder of the turntable's downloaded resources the popup opens with */
    public TurntableShowEvent(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
