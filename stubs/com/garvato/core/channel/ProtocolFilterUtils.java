package com.garvato.core.channel;

import java.util.Map;

/**
 * Stand-in for the host app's broadcast filter: tells from a broadcast's tags whether this
 * client should drop it. The host's rules (which clients and versions a tag addresses) are not
 * part of the plug-in, so this stand-in drops nothing.
 */
public final class ProtocolFilterUtils {

    private ProtocolFilterUtils() {
    }

    /** True when the broadcast with these tags is not meant for this client. */
    public static boolean shouldFilter(Map<String, String> tags) {
        return false;
    }

    /** True when the broadcast with these tags is not meant for this client while it broadcasts live. */
    public static boolean shouldFilterWhenLiving(Map<String, String> tags) {
        return false;
    }
}
