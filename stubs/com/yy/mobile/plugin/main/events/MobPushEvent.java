package com.yy.mobile.plugin.main.events;

import java.util.Map;

/** Stand-in for the host app's MobPushEvent. */
public class MobPushEvent {
    private final long uid;
    private final long anchorId;
    private final Map<String, String> extendInfo;
    private final long actSvid;
    private final long anchorSvid;
    private final long type;
    private final long sid;

    public MobPushEvent(
            long uid,
            long anchorId,
            Map<String, String> extendInfo,
            long actSvid,
            long anchorSvid,
            long type,
            long sid) {
        this.uid = uid;
        this.anchorId = anchorId;
        this.extendInfo = extendInfo;
        this.actSvid = actSvid;
        this.anchorSvid = anchorSvid;
        this.type = type;
        this.sid = sid;
    }

    public long getUid() {
        return uid;
    }

    public long getAnchorId() {
        return anchorId;
    }

    public Map<String, String> getExtendInfo() {
        return extendInfo;
    }

    public long getActSvid() {
        return actSvid;
    }

    public long getAnchorSvid() {
        return anchorSvid;
    }

    public long getType() {
        return type;
    }

    public long getSid() {
        return sid;
    }
}
