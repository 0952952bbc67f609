package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's ShowPersonCardAnchorEvent. */
public class ShowPersonCardAnchorEvent {
    private final long uid;
    private final String vid;

    public ShowPersonCardAnchorEvent(long uid, String vid) {
        this.uid = uid;
        this.vid = vid;
    }

    public long getUid() {
        return uid;
    }

    public String getVid() {
        return vid;
    }
}
