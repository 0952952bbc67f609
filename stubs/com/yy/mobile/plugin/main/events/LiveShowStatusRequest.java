package com.yy.mobile.plugin.main.events;

import com.garvato.core.mobilelive.MobileLiveInfo;

/** Stand-in for the host app's LiveShowStatusRequest. */
public class LiveShowStatusRequest {
    private final int result;
    private final MobileLiveInfo info;

    public LiveShowStatusRequest(int result, MobileLiveInfo info) {
        this.result = result;
        this.info = info;
    }

    public int getResult() {
        return result;
    }

    public MobileLiveInfo getInfo() {
        return info;
    }
}
