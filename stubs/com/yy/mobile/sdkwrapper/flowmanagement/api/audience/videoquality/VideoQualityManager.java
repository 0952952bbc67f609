package com.yy.mobile.sdkwrapper.flowmanagement.api.audience.videoquality;

import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.videoquality.VideoQualityListener;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.LineQualityItem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the host app's VideoQualityManager: keeps the listeners and the line and quality
 * now watched, as the SDK (the host example or a test) reports them through
 * {@link #notifyCurStreamLine(int, LineQualityItem)}.
 */
public class VideoQualityManager {

    private final List<VideoQualityListener> listeners = new CopyOnWriteArrayList<>();
    private volatile int currentLine;
    private volatile LineQualityItem currentVideoQuality;

    private static final VideoQualityManager INSTANCE = new VideoQualityManager();

    public static VideoQualityManager getInstance() {
        return INSTANCE;
    }

    public void addVideoQualityListener(VideoQualityListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeVideoQualityListener(VideoQualityListener listener) {
        listeners.remove(listener);
    }

    /** The line now watched (0 before the SDK has reported one). */
    public int getCurrentLine() {
        return currentLine;
    }

    /** The quality now watched, null before the SDK has reported one. */
    public LineQualityItem getCurrentVideoQuality() {
        return currentVideoQuality;
    }

    /** The SDK's side: the line and quality now watched; every listener is told. */
    public void notifyCurStreamLine(int line, LineQualityItem quality) {
        currentLine = line;
        currentVideoQuality = quality;
        for (VideoQualityListener listener : listeners) {
            listener.onUpdateCurStreamLine(line, quality);
        }
    }
}
