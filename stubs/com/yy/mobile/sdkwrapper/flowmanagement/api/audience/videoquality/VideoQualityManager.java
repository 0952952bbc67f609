package com.yy.mobile.sdkwrapper.flowmanagement.api.audience.videoquality;

import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.videoquality.VideoQualityListener;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.LineQualityItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
    private volatile List<LineQualityItem> availableVideoQualities = new ArrayList<>();
    private volatile Map<Integer, List<LineQualityItem>> lineQualities = new HashMap<>();
    private volatile int requestedLine = -1;
    private volatile LineQualityItem requestedQuality;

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

    /** The qualities offered on the current line, as last reported (empty before). */
    public List<LineQualityItem> getAvailableVideoQualities() {
        return availableVideoQualities;
    }

    /** The qualities offered on each line, as last reported (empty before). */
    public Map<Integer, List<LineQualityItem>> getLineQualities() {
        return lineQualities;
    }

    /**
     * Asks the SDK to switch to the given quality on the given line; the stand-in records the
     * request. The SDK answers through {@link #notifyCurStreamLine(int, LineQualityItem)}.
     */
    public void switchLineAndQuality(LineQualityItem quality, int line) {
        requestedLine = line;
        requestedQuality = quality;
    }

    /** The line of the last switch request (-1 before any). */
    public int getRequestedLine() {
        return requestedLine;
    }

    /** The quality of the last switch request (null before any). */
    public LineQualityItem getRequestedQuality() {
        return requestedQuality;
    }

    /** The SDK's side: the qualities offered on the current line; every listener is told. */
    public void notifyAvailableVideoQualities(List<LineQualityItem> qualities) {
        availableVideoQualities = qualities == null ? new ArrayList<LineQualityItem>() : qualities;
        for (VideoQualityListener listener : listeners) {
            listener.onUpdateAvaliableVideoQualities(availableVideoQualities);
        }
    }

    /** The SDK's side: the qualities offered on each line; every listener is told. */
    public void notifyStreamLineInfo(Map<Integer, List<LineQualityItem>> qualities) {
        lineQualities = qualities == null ? new HashMap<Integer, List<LineQualityItem>>() : qualities;
        for (VideoQualityListener listener : listeners) {
            listener.onUpdateStreamLineInfo(lineQualities);
        }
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
