package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's ShowGiftIconAnimEvent. */
public class ShowGiftIconAnimEvent {
    private final int animType;

    public ShowGiftIconAnimEvent(int animType) {
        this.animType = animType;
    }

    public int getAnimType() {
        return animType;
    }
}
