package com.yy.mobile.sdkwrapper.flowmanagement.api.layout.videosize;

import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo;
import com.yy.mobile.sdkwrapper.flowmanagement.base.videolayout.videosize.VideoSizeListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the host media SDK's video-size manager: keeps the registered listeners and hands
 * each video size that the SDK (the host example or a test) reports through
 * {@link #notifyVideoSizeChanged(VideoSizeInfo)} on to them.
 */
public final class VideoSizeManager {

    private static final VideoSizeManager INSTANCE = new VideoSizeManager();

    private final List<VideoSizeListener> listeners = new CopyOnWriteArrayList<>();

    private VideoSizeManager() {
    }

    public static VideoSizeManager getInstance() {
        return INSTANCE;
    }

    public void addVideoSizeListener(VideoSizeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeVideoSizeListener(VideoSizeListener listener) {
        listeners.remove(listener);
    }

    /** The SDK's side: a new video size reaches every listener. */
    public void notifyVideoSizeChanged(VideoSizeInfo info) {
        for (VideoSizeListener listener : listeners) {
            listener.onVideoSizeChanged(info);
        }
    }
}
