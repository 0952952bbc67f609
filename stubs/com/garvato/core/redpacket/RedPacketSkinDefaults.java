package com.garvato.core.redpacket;

/**
 * Stand-in for the host app's built-in ad red packet skin. The host unpacks it; this stand-in
 * holds what the host (or a test) sets, none by default.
 */
public final class RedPacketSkinDefaults {
    /** Folder of the built-in skin. */
    public static String defaultRootDir;
    /** Config of the built-in skin. */
    public static AdSkinConfig defaultSkinConfig;

    private RedPacketSkinDefaults() {
    }
}
