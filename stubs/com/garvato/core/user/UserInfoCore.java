package com.garvato.core.user;

/**
 * Stand-in for the host app's UserInfoCore.
 */
public interface UserInfoCore {

    UserInfo getCacheLoginUserInfo();

    UserInfo getCacheUserInfoByUid(long a0);

    com.garvato.core.user.UserInfo getCachedUserInfo(Long a0);

    UserInfo getCurrentUserInfo();

    UserInfo getUserInfo();

    UserInfo getUserInfo(long a0);

    boolean isAnonymousUser(long a0);

    void requestDetailUserInfo(Long a0, boolean a1);

    void requestUserInfo(long a0, boolean a1);

    void requestUserInfos(java.util.List<Long> a0, boolean a1);
}
