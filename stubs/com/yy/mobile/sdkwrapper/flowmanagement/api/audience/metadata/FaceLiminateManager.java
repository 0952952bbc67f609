package com.yy.mobile.sdkwrapper.flowmanagement.api.audience.metadata;

/**
 * Stand-in for the host app's FaceLiminateManager.
 */
public class FaceLiminateManager {

    private static final FaceLiminateManager INSTANCE = new FaceLiminateManager();

    public static FaceLiminateManager getInstance() {
        return INSTANCE;
    }
}
