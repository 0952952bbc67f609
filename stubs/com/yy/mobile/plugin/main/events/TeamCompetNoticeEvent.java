package com.yy.mobile.plugin.main.events;

import java.util.Map;

/** Stand-in for the host app's TeamCompetNoticeEvent. */
public class TeamCompetNoticeEvent {
    private final Map<String, String> data;
    private final int type;

    public TeamCompetNoticeEvent(Map<String, String> data, int type) {
        this.data = data;
        this.type = type;
    }

    public Map<String, String> getData() {
        return data;
    }

    public int getType() {
        return type;
    }
}
