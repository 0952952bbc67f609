package com.garvato.core.basechannel;

import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.channel.DanMuFilter;

/**
 * Stand-in for the host app's channel-message helper: whether a message is to be kept off the
 * danmu. A message with no text is dropped; every other one passes the filter.
 */
public final class ChannelMessageHelper {

    private ChannelMessageHelper() {
    }

    public static boolean isFiltered(ChannelMessage message, DanMuFilter filter) {
        if (message == null || message.text == null || message.text.trim().isEmpty()) {
            return true;
        }
        if (filter != null) {
            filter.onPassed(message);
        }
        return false;
    }
}
