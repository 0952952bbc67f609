package com.yy.mobile.sdkwrapper.flowmanagement.base.videolayout.videosize;

/**
 * Stand-in for the host app's VideoSizeListener.
 */
public interface VideoSizeListener {

}
