/*
 * Wraps one swivel chair message object in a public final field; toString prints it through the
 * message's own toString.
 */
package com.duowan.mobile.entlive.events;

import com.yy.mobile.ui.swivelChair.TurnChairMessage;

/**
 * Carries a swivel chair message for the chat.
 */
public class TurnChairMessageEvent {
    public final TurnChairMessage message;

    public TurnChairMessageEvent(TurnChairMessage message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "TurnChairMessageEvent{message=" + message + "}";
    }
}
