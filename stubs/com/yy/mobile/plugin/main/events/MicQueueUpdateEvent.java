package com.yy.mobile.plugin.main.events;

import java.util.List;
import java.util.Map;

/** Stand-in for the host app's MicQueueUpdateEvent. */
public class MicQueueUpdateEvent {
    private final long topSid;
    private final long subSid;
    private final List<Long> micList;
    private final long topMicUid;
    private final long oldTopUid;
    private final long newTopUid;
    private final boolean topChanged;
    private final int beforeSize;
    private final int afterSize;
    private final boolean micMode;
    private final long anchorUid;
    private final long topAsid;
    private final boolean watchAnchor;
    private final long uid;
    private final long micPrice;
    private final boolean updated;
    private final List<Integer> positions;
    private final List<Integer> micStatuses;
    private final Map<String, String> nobleProperties;

    public MicQueueUpdateEvent(
            long topSid,
            long subSid,
            List<Long> micList,
            long topMicUid,
            long oldTopUid,
            long newTopUid,
            boolean topChanged,
            int beforeSize,
            int afterSize,
            boolean micMode,
            long anchorUid,
            long topAsid,
            boolean watchAnchor,
            long uid,
            long micPrice,
            boolean updated,
            List<Integer> positions,
            List<Integer> micStatuses,
            Map<String, String> nobleProperties) {
        this.topSid = topSid;
        this.subSid = subSid;
        this.micList = micList;
        this.topMicUid = topMicUid;
        this.oldTopUid = oldTopUid;
        this.newTopUid = newTopUid;
        this.topChanged = topChanged;
        this.beforeSize = beforeSize;
        this.afterSize = afterSize;
        this.micMode = micMode;
        this.anchorUid = anchorUid;
        this.topAsid = topAsid;
        this.watchAnchor = watchAnchor;
        this.uid = uid;
        this.micPrice = micPrice;
        this.updated = updated;
        this.positions = positions;
        this.micStatuses = micStatuses;
        this.nobleProperties = nobleProperties;
    }

    public long getTopSid() {
        return topSid;
    }

    public long getSubSid() {
        return subSid;
    }

    public List<Long> getMicList() {
        return micList;
    }

    public long getTopMicUid() {
        return topMicUid;
    }

    public long getOldTopUid() {
        return oldTopUid;
    }

    public long getNewTopUid() {
        return newTopUid;
    }

    public boolean isTopChanged() {
        return topChanged;
    }

    public int getBeforeSize() {
        return beforeSize;
    }

    public int getAfterSize() {
        return afterSize;
    }

    public boolean isMicMode() {
        return micMode;
    }

    public long getAnchorUid() {
        return anchorUid;
    }

    public long getTopAsid() {
        return topAsid;
    }

    public boolean isWatchAnchor() {
        return watchAnchor;
    }

    public long getUid() {
        return uid;
    }

    public long getMicPrice() {
        return micPrice;
    }

    public boolean isUpdated() {
        return updated;
    }

    public List<Integer> getPositions() {
        return positions;
    }

    public List<Integer> getMicStatuses() {
        return micStatuses;
    }

    public Map<String, String> getNobleProperties() {
        return nobleProperties;
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void markHandled() {
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void markDispatched() {
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void markConsumed() {
    }
}
