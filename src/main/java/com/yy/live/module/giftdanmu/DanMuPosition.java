package com.yy.live.module.giftdanmu;

/**
 * Where the danmu lines sit over the video: the top lines or the bottom lines.
 */
public enum DanMuPosition {
    /**
     * DanmuManager reads BOTTOM until a position is set.
     */
    TOP,
    BOTTOM
}
