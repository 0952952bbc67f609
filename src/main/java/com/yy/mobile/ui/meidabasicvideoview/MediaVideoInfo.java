package com.yy.mobile.ui.meidabasicvideoview;

/**
 * Where one video stream sits on screen (a "site"): its rectangle in pixels, the canvas frame
 * rate, the kind of video and the layout flags the chat and marquee views read.
 */
public class MediaVideoInfo {
    /**
     * Fields start at 0 and false, so a new site is an empty rectangle at the origin until set.
     */
    private int left;
    private int top;
    private int width;
    private int height;
    /**
     * Frames per second of the canvas the video is drawn on.
     */
    private int canvasFps;
    private int videoType;
    private int videoMode;

    /** 0 while the video is shown in the small (non full) screen. */
    public int originalScreen;
    /** 1 for a vertical video layout. */
    public int verticalStyle;
    /** Set while a screen needs the chat laid out as in full screen. */
    public boolean mNeedSpecialDeal;
    /** Top margin of the video in its layout, in px. */
    private int topMargin;
    /** End (right) margin of the video in its layout, in px. */
    private int marginEnd;

    public int getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public int getMarginEnd() {
        return marginEnd;
    }

    public void setMarginEnd(int marginEnd) {
        this.marginEnd = marginEnd;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getCanvasFps() {
        return canvasFps;
    }

    public void setCanvasFps(int canvasFps) {
        this.canvasFps = canvasFps;
    }

    /** The kind of video shown in this site (0: ordinary channel video, 1: mobile live). */
    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    /** The layout mode reported to web pages. */
    public int getVideoMode() {
        return videoMode;
    }

    public void setVideoMode(int videoMode) {
        this.videoMode = videoMode;
    }

    @Override
    public String toString() {
        // topMargin and marginEnd are not printed. Two sites that differ only in margins log the
        // same.
        return "MediaVideoInfo{left=" + left + ", top=" + top + ", width=" + width + ", height=" + height
                + ", canvasFps=" + canvasFps + ", videoType=" + videoType + ", videoMode=" + videoMode
                + ", originalScreen=" + originalScreen + ", verticalStyle=" + verticalStyle
                + ", mNeedSpecialDeal=" + mNeedSpecialDeal + "}";
    }
}
