package com.yy.mobile.ui.publicchat.handler;

import com.garvato.core.channel.ChannelMessage;

/**
 * Checks a revenue message (gift, task, true love, turntable ...) before it is shown: it must
 * carry a text with something in it; an empty broadcast is dropped rather than shown as a blank
 * line or marquee.
 */
public final class MessageSignatureChecker {

    private MessageSignatureChecker() {
    }

    /**
     * @return true when the message may be shown
     */
    public static boolean check(ChannelMessage message) {
        // Text of only whitespace counts as empty, so "  " is dropped. A null message or null text
        // is dropped too.
        return message != null && message.text != null && !message.text.trim().isEmpty();
    }
}
