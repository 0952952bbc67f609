package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's FlowerAnimEndEvent. */
public class FlowerAnimEndEvent {
    public int channel;

    public FlowerAnimEndEvent() {
    }
}
