package com.garvato.core.noble.emotion;

/**
 * Stand-in for the host app's noble chat emotion: its id, the shortcut code typed into the chat
 * text, and the addresses of its still and animated pictures.
 */
public class ChatEmotion {

    private final String id;
    private final String shortcut;
    private final String urlPngMob;
    private final String urlGifMob;

    public ChatEmotion(String id, String shortcut, String urlPngMob, String urlGifMob) {
        this.id = id;
        this.shortcut = shortcut;
        this.urlPngMob = urlPngMob;
        this.urlGifMob = urlGifMob;
    }

    public String getId() {
        return id;
    }

    public String getShortcut() {
        return shortcut;
    }

    public String getUrlPngMob() {
        return urlPngMob;
    }

    public String getUrlGifMob() {
        return urlGifMob;
    }

    @Override
    public String toString() {
        return "ChatEmotion{id=" + id + ", shortcut=" + shortcut + "}";
    }
}
