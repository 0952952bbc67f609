package com.yy.mobile.sdkwrapper.flowmanagement.base.entity;

/**
 * Stand-in for the host app's VideoSizeInfo.
 */
public class VideoSizeInfo {
    public Object changeFrom;
    public Object height;
    public boolean isPortrait;
    public boolean isSplitScreen;
    public boolean isVertical;
    public int micIndex;
    public Object portrait;
    public Object screenHeight;
    public Object screenRatio;
    public Object screenWidth;
    public int videoCount;
    public Object videoHeight;
    public Object videoRatio;
    public int videoStreamCount;
    public Object videoWidth;
    public Object width;

    /** ChangeFrom values. */
    public enum ChangeFrom {
        VIDEO_STREAM
    }
}
