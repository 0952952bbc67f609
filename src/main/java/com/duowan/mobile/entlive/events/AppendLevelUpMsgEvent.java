package com.duowan.mobile.entlive.events;

import com.garvato.core.noble.NobleLevelUpgradeChannelMessage;

/**
 * Hands a noble level-up message to the noble module.
 */
public class AppendLevelUpMsgEvent {
    public final NobleLevelUpgradeChannelMessage message;

    /**
     * Typed to NobleLevelUpgradeChannelMessage, so other message kinds cannot be posted through
     * this event.
     */
    public AppendLevelUpMsgEvent(NobleLevelUpgradeChannelMessage message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "AppendLevelUpMsgEvent{message=" + message + "}";
    }
}
