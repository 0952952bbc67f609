package com.garvato.core.scenepacket;

/**
 * Stand-in for the host app's scene packet keys: the keys of the extras that scene packets and
 * link pay pass along with a gift send.
 */
public final class ScenePacketKeys {
    /** "1" when a failed send for want of money goes on through link pay. */
    public static final String KEY_THROUGH_LINK_PAY = "throughLinkPay";
    /** The gift being paid for. */
    public static final String KEY_GIFT_ID = "giftId";
    public static final String KEY_POPUP_TIME = "popupTime";
    public static final String KEY_SVGA_DELAY = "svgaDelay";
    public static final String KEY_SVGA_URL = "svgaUrl";

    private ScenePacketKeys() {
    }
}
