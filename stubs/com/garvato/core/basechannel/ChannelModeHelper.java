package com.garvato.core.basechannel;

/**
 * Stand-in for the host app's helper that tells what the current channel is and supports. The
 * host sets each answer (as its channel state changes); nothing here works it out.
 */
public class ChannelModeHelper {

    private static volatile boolean channelMode;
    private static volatile boolean newChannelMode;
    private static volatile boolean entChannel;
    private static volatile boolean followSupported;
    private static volatile boolean nobleSupported;

    private ChannelModeHelper() {
    }

    /** Whether the current channel runs in channel mode. */
    public static boolean isChannelMode() {
        return channelMode;
    }

    public static void setChannelMode(boolean value) {
        channelMode = value;
    }

    /** Whether the current channel uses the new channel modes (mic queue, free mic ...). */
    public static boolean isNewChannelMode() {
        return newChannelMode;
    }

    public static void setNewChannelMode(boolean value) {
        newChannelMode = value;
    }

    /** Whether the current channel is an entertainment channel. */
    public static boolean isEntChannel() {
        return entChannel;
    }

    public static void setEntChannel(boolean value) {
        entChannel = value;
    }

    /** Whether following the anchor is supported in the current channel. */
    public static boolean isFollowSupported() {
        return followSupported;
    }

    public static void setFollowSupported(boolean value) {
        followSupported = value;
    }

    /** Whether noble features are supported in the current channel. */
    public static boolean isNobleSupported() {
        return nobleSupported;
    }

    public static void setNobleSupported(boolean value) {
        nobleSupported = value;
    }
}
