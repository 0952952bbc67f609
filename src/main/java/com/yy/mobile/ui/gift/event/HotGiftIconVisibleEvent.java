package com.yy.mobile.ui.gift.event;

/**
 * Says whether the hot gift (PK crown / ShenYou) icon should be on show; the ShenYou bead hides or
 * restores the necklace on it.
 */
public class HotGiftIconVisibleEvent {

    /**
     * Immutable, so one event can go to many subscribers.
     */
    private final boolean show;

    public HotGiftIconVisibleEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }

    @Override
    public String toString() {
        return "HotGiftIconVisibleEvent{show=" + show + "}";
    }
}
