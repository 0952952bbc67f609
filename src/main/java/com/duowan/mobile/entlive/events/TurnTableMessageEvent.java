/*
 * Event carrying one TurnTableTurMessage in a final field; toString prints it through the
 * message's own toString, or "null" when none was given.
 */
package com.duowan.mobile.entlive.events;

import com.yy.mobile.ui.turntable.info.TurnTableTurMessage;

/**
 * Carries a turntable message for the chat.
 */
public class TurnTableMessageEvent {
    public final TurnTableTurMessage message;

    public TurnTableMessageEvent(TurnTableTurMessage message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "TurnTableMessageEvent{message=" + message + "}";
    }
}
