package com.yy.mobile.ui.publicchat.core;

/**
 * Sends the welcome notice shown in the public chat once the user is in a channel.
 */
public interface WelcomeNoticeCore {

    /**
     * Puts the welcome notice into the public chat.
     *
     * @param text          the welcome text, or null for the default one of the channel
     * @param tinyVideoData the channel's "TinyVideoData" header (the short video the user came
     *                      from), or null
     * @param channelFrom   the channel's "channel_from" header (where the user came from), or null
     */
    void sendWelcomeNotice(String text, String tinyVideoData, String channelFrom);
}
