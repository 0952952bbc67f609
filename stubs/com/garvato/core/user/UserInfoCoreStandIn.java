package com.garvato.core.user;

/**
 * Stand-in implementation of the host app's UserInfoCore: keeps what it is given and records
 * the requests it is asked to send.
 */
public class UserInfoCoreStandIn implements UserInfoCore {
    private UserInfo cacheLoginUserInfoValue;
    private UserInfo currentUserInfoValue;
    private final java.util.Map<Long, UserInfo> userInfoByUid = new java.util.concurrent.ConcurrentHashMap<>();
    private UserInfo userInfoValue;
    public final java.util.List<Object[]> requestDetailUserInfoCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> requestUserInfoCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> requestUserInfosCalls = new java.util.ArrayList<>();

    @Override
    public UserInfo getCacheLoginUserInfo() {
        return cacheLoginUserInfoValue;
    }

    /** Stores what getCacheLoginUserInfo() hands back. */
    public void setCacheLoginUserInfoValue(UserInfo v) {
        cacheLoginUserInfoValue = v;
    }

    private final java.util.Map<Long, UserInfo> cachedUserInfos = new java.util.concurrent.ConcurrentHashMap<>();

    /** Caches a user's info, as the host does when the server sends it. */
    public void putCachedUserInfo(UserInfo info) {
        cachedUserInfos.put(info.userId, info);
    }

    @Override
    public UserInfo getCacheUserInfoByUid(long uid) {
        return cachedUserInfos.get(uid);
    }

    @Override
    public com.garvato.core.user.UserInfo getCachedUserInfo(Long uid) {
        return uid == null ? null : cachedUserInfos.get(uid);
    }

    @Override
    public UserInfo getCurrentUserInfo() {
        return currentUserInfoValue;
    }

    /** Stores what getCurrentUserInfo() hands back. */
    public void setCurrentUserInfoValue(UserInfo v) {
        currentUserInfoValue = v;
    }

    @Override
    public UserInfo getUserInfo() {
        return userInfoValue;
    }

    /** Stores what getUserInfo() hands back. */
    public void setUserInfoValue(UserInfo v) {
        userInfoValue = v;
    }

    @Override
    public UserInfo getUserInfo(long uid) {
        return userInfoByUid.get(uid);
    }

    /** Stores what getUserInfo(uid) hands back for {@code uid} (as the host's user cache would). */
    public void putUserInfo(long uid, UserInfo info) {
        if (info == null) {
            userInfoByUid.remove(uid);
        } else {
            userInfoByUid.put(uid, info);
        }
    }

    @Override
    public boolean isAnonymousUser(long uid) {
        return false;
    }

    /** Records the call; the host does the work. */
    @Override
    public void requestDetailUserInfo(Long uid, boolean a1) {
        requestDetailUserInfoCalls.add(new Object[]{uid, a1});
    }

    /** Records the call; the host does the work. */
    @Override
    public void requestUserInfo(long uid, boolean a1) {
        requestUserInfoCalls.add(new Object[]{uid, a1});
    }

    /** Records the call; the host does the work. */
    @Override
    public void requestUserInfos(java.util.List<Long> uids, boolean a1) {
        requestUserInfosCalls.add(new Object[]{uids, a1});
    }
}
