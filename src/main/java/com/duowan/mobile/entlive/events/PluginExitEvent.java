package com.duowan.mobile.entlive.events;

/**
 * Asks to exit the plug-in (true when an unhandled back press asks for it).
 */
public class PluginExitEvent {
    /**
     * Set once; false covers every exit not asked for by a back press.
     */
    public final boolean fromBackPress;

    public PluginExitEvent(boolean fromBackPress) {
        this.fromBackPress = fromBackPress;
    }

    @Override
    public String toString() {
        return "PluginExitEvent{fromBackPress=" + fromBackPress + "}";
    }
}
