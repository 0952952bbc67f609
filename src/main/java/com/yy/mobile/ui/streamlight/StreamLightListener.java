package com.yy.mobile.ui.streamlight;

/**
 * Receives changes in gift count and notice when the gifts are cleared.
 */
public interface StreamLightListener {
    void onCountChanged(int giftcount);

    void onCleared();
}
