package com.garvato.core.gift;

/**
 * Stand-in for the host app's AR gift core.
 */
public interface ArGiftCore {

    /** Asks whether the anchor's device can play AR gift {@code giftType}; the answer comes as an event. */
    void queryArGiftLockStatus(long anchorUid, int giftType);
}
