package com.garvato.core.user;

/**
 * Stand-in for the host app's UserInfoCore.
 */
public interface UserInfoCore {

    UserInfo getCacheLoginUserInfo();

    UserInfo getCacheUserInfoByUid(long uid);

    com.garvato.core.user.UserInfo getCachedUserInfo(Long uid);

    UserInfo getCurrentUserInfo();

    UserInfo getUserInfo();

    UserInfo getUserInfo(long uid);

    boolean isAnonymousUser(long uid);

    void requestDetailUserInfo(Long uid, boolean a1);

    void requestUserInfo(long uid, boolean a1);

    void requestUserInfos(java.util.List<Long> uids, boolean a1);
}
