package com.yy.mobile.ui.basicgunview;

/**
 * Where a channel join started, as handed to {@link HomeCore#joinChannel}.
 */
public final class YYChannelConstant {

    /** The user tapped a channel ticket on a danmu line. */
    public static final String FROM_GUN_SCREEN_CLICK = "gun_screen_click";

    /**
     * Not instantiated; the class only holds constants.
     */
    private YYChannelConstant() {
    }
}
