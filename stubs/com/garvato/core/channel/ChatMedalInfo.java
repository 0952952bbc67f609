package com.garvato.core.channel;

/**
 * Stand-in for the host app's ChatMedalInfo: a small medal a chat message carries; the text holds
 * it as "[imgKey]", and the plug-in maps the key to a local icon.
 */
public class ChatMedalInfo {
    public String imgKey;

    public ChatMedalInfo() {
    }

    public ChatMedalInfo(String imgKey) {
        this.imgKey = imgKey;
    }
}
