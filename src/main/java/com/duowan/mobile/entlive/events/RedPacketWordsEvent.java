package com.duowan.mobile.entlive.events;

/**
 * Carries the red packet command word for the input popup.
 */
public class RedPacketWordsEvent {
    public final String words;

    /**
     * The word is stored as passed; empty or null strings are not rejected.
     */
    public RedPacketWordsEvent(String words) {
        this.words = words;
    }

    @Override
    public String toString() {
        return "RedPacketWordsEvent{words=" + words + "}";
    }
}
