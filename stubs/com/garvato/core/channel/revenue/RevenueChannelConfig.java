package com.garvato.core.channel.revenue;

/**
 * Stand-in for the host app's setting of the channel id used for revenue activities; set from
 * the config centre, 0 until then.
 */
public final class RevenueChannelConfig {

    private static volatile int channelId;

    private RevenueChannelConfig() {
    }

    public static int getChannelId() {
        return channelId;
    }

    public static void setChannelId(int id) {
        channelId = id;
    }
}
