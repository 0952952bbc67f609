package com.garvato.core.user;

/**
 * Stand-in implementation of the host app's UserInfoCore: keeps what it is given and records
 * the requests it is asked to send.
 */
public class UserInfoCoreStandIn implements UserInfoCore {
    private Object cacheLoginUserInfoValue;
    private Object currentUserInfoValue;
    private Object userInfoValue;
    public final java.util.List<Object[]> requestDetailUserInfoCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> requestUserInfoCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> requestUserInfosCalls = new java.util.ArrayList<>();

    @Override
    public Object getCacheLoginUserInfo() {
        return cacheLoginUserInfoValue;
    }

    /** Stores what getCacheLoginUserInfo() hands back. */
    public void setCacheLoginUserInfoValue(Object v) {
        cacheLoginUserInfoValue = v;
    }

    @Override
    public long getCacheUserInfoByUid(long a0) {
        return 0;
    }

    @Override
    public com.garvato.core.user.UserInfo getCachedUserInfo(Long a0) {
        return null;
    }

    @Override
    public Object getCurrentUserInfo() {
        return currentUserInfoValue;
    }

    /** Stores what getCurrentUserInfo() hands back. */
    public void setCurrentUserInfoValue(Object v) {
        currentUserInfoValue = v;
    }

    @Override
    public Object getUserInfo() {
        return userInfoValue;
    }

    /** Stores what getUserInfo() hands back. */
    public void setUserInfoValue(Object v) {
        userInfoValue = v;
    }

    @Override
    public Object getUserInfo(long a0) {
        return null;
    }

    @Override
    public boolean isAnonymousUser(long a0) {
        return false;
    }

    /** Records the call; the host does the work. */
    @Override
    public void requestDetailUserInfo(Long a0, boolean a1) {
        requestDetailUserInfoCalls.add(new Object[]{a0, a1});
    }

    /** Records the call; the host does the work. */
    @Override
    public void requestUserInfo(long a0, boolean a1) {
        requestUserInfoCalls.add(new Object[]{a0, a1});
    }

    /** Records the call; the host does the work. */
    @Override
    public void requestUserInfos(java.util.List<Long> a0, boolean a1) {
        requestUserInfosCalls.add(new Object[]{a0, a1});
    }
}
