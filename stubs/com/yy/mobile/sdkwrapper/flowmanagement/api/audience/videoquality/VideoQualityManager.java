package com.yy.mobile.sdkwrapper.flowmanagement.api.audience.videoquality;

/**
 * Stand-in for the host app's VideoQualityManager.
 */
public class VideoQualityManager {

    private static final VideoQualityManager INSTANCE = new VideoQualityManager();

    public static VideoQualityManager getInstance() {
        return INSTANCE;
    }
}
