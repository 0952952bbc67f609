package com.yy.mobile.sdkwrapper.flowmanagement.api.videoinfo;

import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoDebugInfo;
import com.yy.mobile.sdkwrapper.flowmanagement.base.videoinfo.VideoDebugInfoListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the host media SDK's video-info manager: keeps the debug-info listeners and hands
 * the figures that the SDK (the host example or a test) reports through
 * {@link #notifyVideoDebugInfoUpdate(List)} on to them.
 */
public final class VideoInfoManager {

    private static final VideoInfoManager INSTANCE = new VideoInfoManager();

    private final List<VideoDebugInfoListener> listeners = new CopyOnWriteArrayList<>();

    private VideoInfoManager() {
    }

    public static VideoInfoManager getInstance() {
        return INSTANCE;
    }

    public void addVideoDebugInfoUpdateListener(VideoDebugInfoListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeVideoDebugInfoUpdateListener(VideoDebugInfoListener listener) {
        listeners.remove(listener);
    }

    /** The SDK's side: new debug figures reach every listener. */
    public void notifyVideoDebugInfoUpdate(List<VideoDebugInfo> infos) {
        for (VideoDebugInfoListener listener : listeners) {
            listener.onVideoDebugInfoUpdate(infos);
        }
    }
}
