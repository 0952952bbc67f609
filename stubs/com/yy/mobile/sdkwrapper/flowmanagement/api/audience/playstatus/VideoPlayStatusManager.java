package com.yy.mobile.sdkwrapper.flowmanagement.api.audience.playstatus;

import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatus;
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatusListener;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.PlayStatusChangeInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the host media SDK's play-status manager: keeps the listeners and the last status
 * of each stream's anchor, and hands each status that the SDK (the host example or a test)
 * reports through {@link #notifyPlayStatusChanged} on to the listeners.
 */
public final class VideoPlayStatusManager {

    private static final VideoPlayStatusManager INSTANCE = new VideoPlayStatusManager();

    private final List<VideoPlayStatusListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<Long, VideoPlayStatus> statusByUid = new ConcurrentHashMap<>();

    private VideoPlayStatusManager() {
    }

    public static VideoPlayStatusManager getInstance() {
        return INSTANCE;
    }

    public void addListener(VideoPlayStatusListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(VideoPlayStatusListener listener) {
        listeners.remove(listener);
    }

    /** The last status reported for the stream of {@code uid}, or null when none was. */
    public VideoPlayStatus getPlayStatus(long uid) {
        return statusByUid.get(uid);
    }

    /** The SDK's side: a stream's status changed. */
    public void notifyPlayStatusChanged(PlayStatusChangeInfo info, VideoPlayStatus status) {
        if (info != null && status != null) {
            statusByUid.put(info.uid, status);
        }
        for (VideoPlayStatusListener listener : listeners) {
            listener.onPlayStatusChanged(info, status);
        }
    }
}
