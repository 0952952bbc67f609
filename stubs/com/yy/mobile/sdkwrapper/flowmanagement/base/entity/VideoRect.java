package com.yy.mobile.sdkwrapper.flowmanagement.base.entity;

/**
 * Stand-in for the host media SDK's placement of a video view: position and size in pixels and
 * the scale mode.
 */
public class VideoRect {
    public int left;
    public int top;
    public int width;
    public int height;
    public VideoScaleMode scaleMode;

    @Override
    public String toString() {
        return "VideoRect{left=" + left + ", top=" + top + ", width=" + width + ", height=" + height
                + ", scaleMode=" + scaleMode + "}";
    }
}
