package com.yy.mobile.ui.streamlight;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * How a room kind places and limits the stream light: an offset and a margin (rect) for the
 * banners, which pieces show (broadcast bar, gift bar, combo), the screen mode, and whether the
 * banners grow from the bottom or hang from the top.
 */
public class StreamLightProxy {

    /**
     * Never null: both setters turn null into an empty Point or Rect. The getters return the
     * stored object itself, so a caller that changes it changes this proxy.
     */
    private Point offset = new Point();
    private Rect margin = new Rect();
    private boolean showBroadcast = true;
    private boolean showGiftBar = true;
    private boolean showCombo = true;
    private boolean portraitMode = true;
    private boolean gameTemplate;
    private boolean marqueeEnabled;
    /** 1: banners grow from the bottom (the default); 0: they hang from the top. */
    private int bottomOrigin = 1;

    public void setOffset(Point offset) {
        // The given Point is kept by reference, not copied, so later changes to it by the caller
        // show up here.
        this.offset = offset == null ? new Point() : offset;
    }

    public Point getOffset() {
        return offset;
    }

    /** The margin around the banner area, in dp; its top and bottom push the rows. */
    public void setMargin(Rect margin) {
        // A null margin becomes all zeros, so the rows then get no extra spacing from the margin.
        this.margin = margin == null ? new Rect() : margin;
    }

    public Rect getMargin() {
        return margin;
    }

    public void setShowBroadcast(boolean showBroadcast) {
        this.showBroadcast = showBroadcast;
    }

    public void setShowGiftBar(boolean showGiftBar) {
        this.showGiftBar = showGiftBar;
    }

    public void setShowCombo(boolean showCombo) {
        this.showCombo = showCombo;
    }

    public void setPortraitMode(boolean portraitMode) {
        this.portraitMode = portraitMode;
    }

    public boolean isPortraitMode() {
        return portraitMode;
    }

    public void setGameTemplate(boolean gameTemplate) {
        this.gameTemplate = gameTemplate;
    }

    public boolean isGameTemplate() {
        return gameTemplate;
    }

    public void setMarqueeEnabled(boolean marqueeEnabled) {
        this.marqueeEnabled = marqueeEnabled;
    }

    public boolean isMarqueeEnabled() {
        return marqueeEnabled;
    }

    public void setBottomOrigin(int bottomOrigin) {
        this.bottomOrigin = bottomOrigin;
    }

    /** Banners hang from the top of the area (bottom origin 0). */
    public boolean isTopAligned() {
        // Only exactly 0 means top aligned. Any other value, such as 2 or -1, counts as bottom
        // origin.
        return bottomOrigin == 0;
    }

    /**
     * The broadcast bar is hidden in this room kind, so the rows sit on the margin alone and not
     * below the video.
     */
    public boolean isHidden() {
        // This inverts the flag, so the default (broadcast shown) reads as not hidden.
        return !showBroadcast;
    }

    /** The combo is not shown, so multi-count free gifts stay in the stream light. */
    public boolean isBlocked() {
        return !showCombo;
    }

    /** The gift bar is shown, so the rows follow the gift panel showing and hiding. */
    public boolean isAllowed() {
        return showGiftBar;
    }
}
