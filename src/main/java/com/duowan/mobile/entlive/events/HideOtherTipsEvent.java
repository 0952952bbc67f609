package com.duowan.mobile.entlive.events;

/**
 * Asks the tips other than the one with this tag to hide.
 */
public class HideOtherTipsEvent {
    public final String tag;

    /**
     * tag is not checked, so a null or empty tag is stored as given.
     */
    public HideOtherTipsEvent(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "HideOtherTipsEvent{tag=" + tag + "}";
    }
}
