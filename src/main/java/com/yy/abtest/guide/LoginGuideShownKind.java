/*
 * Login-guide variant whose index key "1" maps to index 0 in the wrapper.
 */
package com.yy.abtest.guide;

/**
 * 需要显示登录引导的 kind
 */
public class LoginGuideShownKind extends LoginGuideKind {
    @Override
    public String indexKey() {
        return "1";
    }

    public String displayName() {
        return "需要显示登录引导条";
    }
}
