package com.garvato.core.gift;

/**
 * Stand-in for the host app's GiftLoadEvent.
 */
public class GiftLoadEvent {

    public final boolean loaded;

    public GiftLoadEvent(boolean loaded) {
        this.loaded = loaded;
    }

}
