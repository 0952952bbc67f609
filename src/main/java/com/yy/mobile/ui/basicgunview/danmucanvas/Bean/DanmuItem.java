package com.yy.mobile.ui.basicgunview.danmucanvas.Bean;

/**
 * One danmu flying across its line: where it started, how fast and how long it shows, and how much
 * of it has come in from the right edge of the view.
 */
public class DanmuItem {

    /** Pixels per frame; -1 keeps its line closed. */
    public int speed;
    /** How long (ms) the item is on screen. */
    public long showDuration;
    /** Width of the item in pixels. */
    public int width;
    /** Left edge of the item, in view pixels. */
    public float x;
    /** Width of the view the item flies over. */
    public int viewWidth;

    /** The text the item draws. */
    public CharSequence text;
    /** What the sender attached to the line (a gift danmu's channel info), or null. */
    public String metaData;
    /** Uid of the sender. */
    public long uid;
    /** The line the item flies on. */
    public int line;

    /**
     * Fixed at construction on the scene's clock. step() measures elapsed time from it.
     */
    private long startTime;

    public DanmuItem(int width, int speed, long showDuration, long startTime, int viewWidth) {
        this.width = width;
        this.speed = speed;
        this.showDuration = showDuration;
        this.startTime = startTime;
        this.viewWidth = viewWidth;
        // The item starts with its left edge at the right border, wholly outside the view.
        this.x = viewWidth;
    }

    /**
     * @return the time (on the view's time source) the item started flying
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * @return true once the right end of the item has come into the view, so the line behind it is free
     */
    public boolean isFullyShown() {
        // Worked example: with viewWidth 1080 and width 200, the item is fully shown once x ≤ 880.
        return x + width <= viewWidth;
    }
}
