package com.yy.mobile.ui.streamlight;

/**
 * Receives changes in gift count and notice when the gifts are cleared.
 */
public interface StreamLightListener {
    void onCountChanged(int giftcount);

    void onCleared();

    /**
     * The waiting combo item under {@code giftKey}: from the own user's store when
     * {@code self}, else from the other senders' store; null when none waits.
     */
    com.garvato.core.gift.GiftContainer.StreamLightInfo findGiftItem(String giftKey, boolean self);

    /** A banner counted a combo round. */
    void onComboUpdate();

    /** The banner of slot {@code index} has ended, so the slot is free. */
    void onStreamLightEnd(int index);

    /** The banner is torn down for good. */
    void release();

    /** The gift under {@code giftKey} no longer shows, so a new banner may start for it. */
    void resetGiftState(String giftKey, boolean self);

    /** Marks the gift under {@code giftKey} as showing (or not) in a banner. */
    void setGiftShowing(String giftKey, boolean self, boolean showing);

    /** Whether banners post the play notice of the gifts they show. */
    boolean shouldSendPlayInfo();
}
