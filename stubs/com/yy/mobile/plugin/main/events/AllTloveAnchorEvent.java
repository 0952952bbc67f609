package com.yy.mobile.plugin.main.events;

import com.yy.mobile.yyprotocol.core.Uint32;
import java.util.Map;

/** Stand-in for the host app's AllTloveAnchorEvent. */
public class AllTloveAnchorEvent {
    private final Uint32 result;
    private final long uid;
    private final Map<Long, Long> anchorList;
    private final Map<String, String> extendInfo;

    public AllTloveAnchorEvent(
            Uint32 result,
            long uid,
            Map<Long, Long> anchorList,
            Map<String, String> extendInfo) {
        this.result = result;
        this.uid = uid;
        this.anchorList = anchorList;
        this.extendInfo = extendInfo;
    }

    public Uint32 getResult() {
        return result;
    }

    public long getUid() {
        return uid;
    }

    public Map<Long, Long> getAnchorList() {
        return anchorList;
    }

    public Map<String, String> getExtendInfo() {
        return extendInfo;
    }
}
