package com.yy.mobile.plugin.main.events;

import java.util.Map;

/** Stand-in for the host app's BookAnchorBatchResultEvent. */
public class BookAnchorBatchResultEvent {
    private final long uid;
    private final Map<Long, Boolean> friendList;

    public BookAnchorBatchResultEvent(long uid, Map<Long, Boolean> friendList) {
        this.uid = uid;
        this.friendList = friendList;
    }

    public long getUid() {
        return uid;
    }

    public Map<Long, Boolean> getFriendList() {
        return friendList;
    }
}
