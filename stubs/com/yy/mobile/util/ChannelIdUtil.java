package com.yy.mobile.util;

/**
 * Stand-in for the host app's channel id helper: a channel written as "topSid_subSid".
 */
public final class ChannelIdUtil {

    private ChannelIdUtil() {
    }

    /** @return the top channel id of "topSid_subSid", 0 when it cannot be read */
    public static long getTopSid(String channel) {
        return part(channel, 0);
    }

    /** @return the sub channel id of "topSid_subSid", 0 when it cannot be read or is absent */
    public static long getSubSid(String channel) {
        return part(channel, 1);
    }

    private static long part(String channel, int index) {
        if (channel == null) {
            return 0;
        }
        String[] parts = channel.split("_");
        if (parts.length <= index) {
            return 0;
        }
        try {
            return Long.parseLong(parts[index].trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
