package com.duowan.mobile.entlive.events;

/**
 * Tells whether the soft keyboard of the red packet input popup is shown.
 */
public class SoftKeyboardVisibleEvent {
    public final boolean isShow;

    /**
     * Set once; true means shown, false hidden.
     */
    public SoftKeyboardVisibleEvent(boolean isShow) {
        this.isShow = isShow;
    }

    @Override
    public String toString() {
        return "SoftKeyboardVisibleEvent{isShow=" + isShow + "}";
    }
}
