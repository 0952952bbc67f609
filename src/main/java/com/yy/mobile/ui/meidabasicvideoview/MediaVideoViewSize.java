package com.yy.mobile.ui.meidabasicvideoview;

/**
 * The size the video view is laid out with: the width of the screen it fills and the height the
 * video takes, both in pixels (0 while unknown).
 */
public class MediaVideoViewSize {
    /**
     * Plain fields, set directly by callers; both stay 0 until set.
     */
    public int screenWidth;
    public int videoHeight;

    @Override
    public String toString() {
        return "MediaVideoViewSize{screenWidth=" + screenWidth + ", videoHeight=" + videoHeight + "}";
    }
}
