package com.yy.mobile.sdkwrapper.flowmanagement.base.audience.videoquality;

/**
 * Stand-in for the host app's VideoQualityListener.
 */
public interface VideoQualityListener {

}
