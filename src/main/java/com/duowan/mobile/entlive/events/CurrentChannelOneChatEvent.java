/*
 * Wraps one private chat info object behind a getter. The field is private and final, so it cannot
 * be replaced after construction, and the getter returns the same object unchanged.
 */
package com.duowan.mobile.entlive.events;

import com.yy.mobile.liveapi.basechannel.OneChatInfo;

/**
 * Carries one private chat in the current channel.
 */
public class CurrentChannelOneChatEvent {
    private final OneChatInfo oneChatInfo;

    public CurrentChannelOneChatEvent(OneChatInfo oneChatInfo) {
        this.oneChatInfo = oneChatInfo;
    }

    public OneChatInfo getOneChatInfo() {
        return oneChatInfo;
    }

    @Override
    public String toString() {
        return "CurrentChannelOneChatEvent{oneChatInfo=" + oneChatInfo + "}";
    }
}
