package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's UserFansNumRsp. */
public class UserFansNumRsp {
    private final int result;
    private final long uid;
    private final int count;

    public UserFansNumRsp(int result, long uid, int count) {
        this.result = result;
        this.uid = uid;
        this.count = count;
    }

    public int getResult() {
        return result;
    }

    public long getUid() {
        return uid;
    }

    public int getCount() {
        return count;
    }
}
