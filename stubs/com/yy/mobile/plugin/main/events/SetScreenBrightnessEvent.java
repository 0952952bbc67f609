package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's SetScreenBrightnessEvent. */
public class SetScreenBrightnessEvent {
    private final int brightness;

    public SetScreenBrightnessEvent(int brightness) {
        this.brightness = brightness;
    }

    public int getBrightness() {
        return brightness;
    }
}
