package com.yy.mobile.ui.nativeactivity.event;

/**
 * Asks the room's act area to close the native activity {@link #actName}.
 */
public class CloseActNativeEvent {

    public final String actName;

    public CloseActNativeEvent(String actName) {
        // Stored as given; null is not rejected here.
        this.actName = actName;
    }

    @Override
    public String toString() {
        // Logs only the name, which is all this event carries.
        return "CloseActNativeEvent{actName=" + actName + "}";
    }
}
