package com.yy.live.module.giftmodule;

/**
 * Holds six string constants naming wall thump gift and dialog keys, such as the purchase flag and
 * dialog show and close counts; the class itself only declares them.
 */
public class WallThumpKeys {
    public static final String KEY_HAS_BUY_WALL_THUMP_GIFT = "HAS_BUY_WALL_THUMP_GIFT";
    public static final String KEY_WALL_THUMP_DIALOG_SHOW_COUNT = "WALL_THUMP_DIALOG_SHOW_COUNT";
    public static final String KEY_WALL_THUMP_DIALOG_LAST_CLOSE_DATA = "WALL_THUMP_DIALOG_LAST_CLOSE_DATA";
    public static final String KEY_WALL_THUMP_DIALOG_LAST_SHOW_DATA = "WALL_THUMP_DIALOG_LAST_SHOW_DATA";
    public static final String KEY_BUY_WALL_THUMP_GIFT_DIALOG_CLOSE_COUNT = "BUY_WALL_THUMP_GIFT_DIALOG_CLOSE_COUNT";
    public static final String KEY_FIRST_SPEAK_IN_PUBLIC_SCREEN = "FIRST_SPEAK_IN_PUBLIC_SCREEN";
}
