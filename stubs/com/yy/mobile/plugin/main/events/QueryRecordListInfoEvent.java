package com.yy.mobile.plugin.main.events;

import com.garvato.core.mobilelive.AnchorReplayInfo;
import java.util.Map;

/** Stand-in for the host app's QueryRecordListInfoEvent. */
public class QueryRecordListInfoEvent {
    private final int resultCode;
    private final Map<String, String> requestInfo;
    private final AnchorReplayInfo anchorReplayInfo;

    public QueryRecordListInfoEvent(
            int resultCode,
            Map<String, String> requestInfo,
            AnchorReplayInfo anchorReplayInfo) {
        this.resultCode = resultCode;
        this.requestInfo = requestInfo;
        this.anchorReplayInfo = anchorReplayInfo;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Map<String, String> getRequestInfo() {
        return requestInfo;
    }

    public AnchorReplayInfo getAnchorReplayInfo() {
        return anchorReplayInfo;
    }
}
