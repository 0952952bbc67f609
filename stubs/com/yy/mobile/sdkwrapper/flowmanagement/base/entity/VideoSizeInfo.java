package com.yy.mobile.sdkwrapper.flowmanagement.base.entity;

/**
 * Stand-in for the host app's VideoSizeInfo: the size of the channel's video as the media SDK
 * reports it (micIndex, videoWidth, videoHeight, videoRatio, changeFrom...), completed by the
 * layout controllers with the screen and orientation they lay it out on (isVertical, videoCount,
 * width, height, screenWidth, screenHeight...).
 */
public class VideoSizeInfo {
    public ChangeFrom changeFrom;
    public int height;
    public boolean isSplitScreen;
    /** True while the screen is in portrait orientation. */
    public boolean isVertical;
    public int micIndex;
    public int screenHeight;
    /** Screen width divided by height. */
    public float screenRatio;
    public int screenWidth;
    /** How many video streams the channel has. */
    public int videoCount;
    public int videoHeight;
    /** Video width divided by height. */
    public float videoRatio;
    /** Layout type of the video (1: the anchor's own video). */
    public int videoType;
    public int videoWidth;
    public int width;


    /** What made the size change. */
    public enum ChangeFrom {
        VIDEO_STREAM
    }

    @Override
    public String toString() {
        return "VideoSizeInfo{micIndex=" + micIndex + ", videoWidth=" + videoWidth + ", videoHeight=" + videoHeight
                + ", videoCount=" + videoCount + ", isVertical=" + isVertical + ", width=" + width
                + ", height=" + height + ", screenWidth=" + screenWidth + ", screenHeight=" + screenHeight
                + ", changeFrom=" + changeFrom + "}";
    }
}
