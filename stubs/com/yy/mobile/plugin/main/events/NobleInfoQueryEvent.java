package com.yy.mobile.plugin.main.events;

import java.util.List;
import java.util.Map;

/** Stand-in for the host app's NobleInfoQueryEvent. */
public class NobleInfoQueryEvent {
    private final long result;
    private final long uid;
    private final int optType;
    private final List<Map<String, String>> nobleList;
    private final List<Long> uids;
    private final Map<Long, Map<String, String>> nobleInfoMap;
    private final Map<String, String> extra;

    public NobleInfoQueryEvent(
            long result,
            long uid,
            int optType,
            List<Map<String, String>> nobleList,
            List<Long> uids,
            Map<Long, Map<String, String>> nobleInfoMap,
            Map<String, String> extra) {
        this.result = result;
        this.uid = uid;
        this.optType = optType;
        this.nobleList = nobleList;
        this.uids = uids;
        this.nobleInfoMap = nobleInfoMap;
        this.extra = extra;
    }

    public long getResult() {
        return result;
    }

    public long getUid() {
        return uid;
    }

    public int getOptType() {
        return optType;
    }

    public List<Map<String, String>> getNobleList() {
        return nobleList;
    }

    public List<Long> getUids() {
        return uids;
    }

    public Map<Long, Map<String, String>> getNobleInfoMap() {
        return nobleInfoMap;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
