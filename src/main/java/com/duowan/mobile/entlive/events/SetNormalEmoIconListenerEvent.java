/*
 * Hands a ChatEmotionCore.NormalEmoIconCallback from sender to receiver; it is kept in a private
 * final field and exposed only through getListener, which returns the same instance.
 */
package com.duowan.mobile.entlive.events;

import com.yy.mobile.liveapi.chatemotion.uicore.ChatEmotionCore;

/**
 * Hands the listener for the normal emoticon icon.
 */
public class SetNormalEmoIconListenerEvent {
    private final ChatEmotionCore.NormalEmoIconCallback listener;

    public SetNormalEmoIconListenerEvent(ChatEmotionCore.NormalEmoIconCallback listener) {
        this.listener = listener;
    }

    public ChatEmotionCore.NormalEmoIconCallback getListener() {
        return listener;
    }

    @Override
    public String toString() {
        return "SetNormalEmoIconListenerEvent{listener=" + listener + "}";
    }
}
