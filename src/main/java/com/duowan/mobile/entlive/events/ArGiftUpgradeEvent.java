package com.duowan.mobile.entlive.events;

/**
 * Tells the gift panel that an AR gift was upgraded to a level.
 */
public class ArGiftUpgradeEvent {
    public final int type;
    public final int level;

    /**
     * Both parameters are int; passing level before type still compiles.
     */
    public ArGiftUpgradeEvent(int type, int level) {
        this.type = type;
        this.level = level;
    }

    @Override
    public String toString() {
        return "ArGiftUpgradeEvent{type=" + type + ", level=" + level + "}";
    }
}
