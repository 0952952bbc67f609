/*
 * Immutable carrier of an AR gift lock status. The constructor stores the five values as given,
 * with no range or null checks, and toString prints every field on one line.
 */
package com.duowan.mobile.entlive.events;

import java.util.Map;

/**
 * Tells the gift panel the lock status of the anchor's AR gifts.
 */
public class ArGiftLockStatusEvent {
    public final int type;
    public final long anchorId;
    public final int lockLevel;
    public final int levelGiftSetNum;
    /**
     * The map is stored by reference, not copied, so later changes the caller makes to it show
     * through to subscribers. A null map is accepted and printed as null.
     */
    public final Map<String, String> extend;

    public ArGiftLockStatusEvent(int type, long anchorId, int lockLevel, int levelGiftSetNum, Map<String, String> extend) {
        this.type = type;
        this.anchorId = anchorId;
        this.lockLevel = lockLevel;
        this.levelGiftSetNum = levelGiftSetNum;
        this.extend = extend;
    }

    @Override
    public String toString() {
        return "ArGiftLockStatusEvent{type=" + type + ", anchorId=" + anchorId + ", lockLevel=" + lockLevel
                + ", levelGiftSetNum=" + levelGiftSetNum + ", extend=" + extend + "}";
    }
}
