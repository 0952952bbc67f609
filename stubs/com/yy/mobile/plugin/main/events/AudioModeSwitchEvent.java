package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's AudioModeSwitchEvent. */
public class AudioModeSwitchEvent {
    /** True when the room shows video; false in audio-only mode. */
    public final boolean isVideoMode;
    /** True in audio-only mode: the opposite of {@link #isVideoMode}. */
    public final boolean audioMode;

    public AudioModeSwitchEvent(boolean isVideoMode) {
        this.isVideoMode = isVideoMode;
        this.audioMode = !isVideoMode;
    }
}
