/*
 * Login-guide variant with index key "2", which is also the experiment's default value.
 */
package com.yy.abtest.guide;

/**
 * 不需要显示登录引导
 */
public class LoginGuideHiddenKind extends LoginGuideKind {
    public String displayName() {
        return "不需要显示登录引导条";
    }

    @Override
    public String indexKey() {
        return "2";
    }
}
