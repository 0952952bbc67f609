package com.yy.mobile.ui.gift;

/**
 * What the gift module sets on the gift panel before it shows: where the panel was opened from,
 * and whether a true-love member's free flower is sent by itself.
 */
public interface IGiftComponentBehavior {

    /** Where the panel was opened from (e.g. "other"), for statistics. */
    void setFrom(String from);

    /**
     * Set before the panel shows; true lets a true-love member's free flower go out without the
     * user picking it.
     */
    void setTrueLoveUserAutoFlower(boolean trueLoveUserAutoFlower);
}
