package com.yy.mobile.plugin.main.events;

import java.util.Map;

/** Stand-in for the host app's LumMaiPushEvent. */
public class LumMaiPushEvent {
    private final long uid;
    private final int result;
    private final long actSvid;
    private final long actType;
    private final long pushType;
    private final String expand;
    private final Map<String, String> extendInfo;

    public LumMaiPushEvent(
            long uid,
            int result,
            long actSvid,
            long actType,
            long pushType,
            String expand,
            Map<String, String> extendInfo) {
        this.uid = uid;
        this.result = result;
        this.actSvid = actSvid;
        this.actType = actType;
        this.pushType = pushType;
        this.expand = expand;
        this.extendInfo = extendInfo;
    }

    public long getUid() {
        return uid;
    }

    public int getResult() {
        return result;
    }

    public long getActSvid() {
        return actSvid;
    }

    public long getActType() {
        return actType;
    }

    public long getPushType() {
        return pushType;
    }

    public String getExpand() {
        return expand;
    }

    public Map<String, String> getExtendInfo() {
        return extendInfo;
    }
}
