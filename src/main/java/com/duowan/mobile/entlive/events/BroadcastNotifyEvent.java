package com.duowan.mobile.entlive.events;

import com.garvato.core.messagequeue.BroadcastMessage;

/**
 * Hands an all-channel broadcast message to the broadcast views.
 */
public class BroadcastNotifyEvent {
    public final BroadcastMessage message;

    /**
     * All broadcast views share this message instance; one view's changes reach the others.
     */
    public BroadcastNotifyEvent(BroadcastMessage message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "BroadcastNotifyEvent{message=" + message + "}";
    }
}
