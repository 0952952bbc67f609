package com.garvato.core.gift;

/**
 * Stand-in for the host app's GiftLoadEvent.
 */
public class GiftLoadEvent {

    /** True to open the gift panel on the bag (package) tab. */
    public final boolean loadBagFirst;

    public GiftLoadEvent(boolean loadBagFirst) {
        this.loadBagFirst = loadBagFirst;
    }

}
