package com.yy.mobile.sdkwrapper.flowmanagement.api.audience.streamcompat;

/**
 * Stand-in for the host app's StreamCompatManager.
 */
public class StreamCompatManager {

    private static final StreamCompatManager INSTANCE = new StreamCompatManager();

    public static StreamCompatManager getInstance() {
        return INSTANCE;
    }
}
