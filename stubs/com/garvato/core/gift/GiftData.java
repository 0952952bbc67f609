package com.garvato.core.gift;

/**
 * Stand-in for the host app's gift data of the room: the free gift the panel offers by default.
 */
public class GiftData {
    private volatile GiftConfigParser.FreeGiftConfigItem defaultFreeGift;

    /** The free gift the panel offers by default, or null when the room has none. */
    public GiftConfigParser.FreeGiftConfigItem getDefaultFreeGift() {
        return defaultFreeGift;
    }

    /** Sets the default free gift (the host does it from the room's gift config). */
    public void setDefaultFreeGift(GiftConfigParser.FreeGiftConfigItem item) {
        defaultFreeGift = item;
    }
}
