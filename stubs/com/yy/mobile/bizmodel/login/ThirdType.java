package com.yy.mobile.bizmodel.login;

/**
 * Stand-in for the host app's kind of third-party account a user logged in with.
 */
public enum ThirdType {
    None, QQ, SINA, WECHAT, MI
}
