package com.duowan.mobile.entlive.events;

import android.util.SparseArray;

/**
 * Carries the feedback (reason and props) for a private chat message that was sent.
 */
public class ChatFeedbackEvent {
    public final int reason;
    public final SparseArray props;

    /**
     * props is a raw SparseArray, so values come out as Object and need a cast.
     */
    public ChatFeedbackEvent(int reason, SparseArray props) {
        this.reason = reason;
        this.props = props;
    }

    @Override
    public String toString() {
        return "ChatFeedbackEvent{reason=" + reason + ", props=" + props + "}";
    }
}
