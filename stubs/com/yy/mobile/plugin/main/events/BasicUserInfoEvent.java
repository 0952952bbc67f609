package com.yy.mobile.plugin.main.events;

import com.garvato.core.user.UserInfo;
import java.util.List;

/** Stand-in for the host app's BasicUserInfoEvent. */
public class BasicUserInfoEvent {
    private final List<Long> uids;
    private final List<UserInfo> userInfos;
    private final int requestId;
    private final boolean fromCache;
    private final String context;

    public BasicUserInfoEvent(
            List<Long> uids,
            List<UserInfo> userInfos,
            int requestId,
            boolean fromCache,
            String context) {
        this.uids = uids;
        this.userInfos = userInfos;
        this.requestId = requestId;
        this.fromCache = fromCache;
        this.context = context;
    }

    public List<Long> getUids() {
        return uids;
    }

    public List<UserInfo> getUserInfos() {
        return userInfos;
    }

    public int getRequestId() {
        return requestId;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public String getContext() {
        return context;
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void readFlagA() {
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void readFlagB() {
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void readFlagC() {
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void prepare() {
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void clearCache() {
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void loadHeads() {
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void notifyHeads() {
    }
}
