/*
 * Pairs one private chat message with a chat list, both read through getters. Both references are
 * stored unchanged, with no null checks.
 */
package com.duowan.mobile.entlive.events;

import java.util.List;

import com.garvato.core.channel.ChannelOneChat0neMessage;

/**
 * Tells the private chat that a message arrived, with the whole chat list.
 */
public class ChatUpdateEvent {
    private final ChannelOneChat0neMessage message;
    /**
     * getChatData returns this same list object, so the poster and every subscriber share one list
     * rather than separate copies.
     */
    private final List<ChannelOneChat0neMessage> chatData;

    public ChatUpdateEvent(ChannelOneChat0neMessage message, List<ChannelOneChat0neMessage> chatData) {
        this.message = message;
        this.chatData = chatData;
    }

    public ChannelOneChat0neMessage getMessage() {
        return message;
    }

    public List<ChannelOneChat0neMessage> getChatData() {
        return chatData;
    }

    @Override
    public String toString() {
        return "ChatUpdateEvent{message=" + message + ", chatData=" + chatData + "}";
    }
}
