/*
 * Base kind for the login-guide experiment; the annotation declares its key and default "2", and
 * each variant supplies indexKey.
 */
package com.yy.abtest.guide;

import com.duowan.mobile.main.annotation.StringKindSetting;
import com.duowan.mobile.main.kinds.Kind;

/**
 * 登录引导的 kind 声明.
 */
@StringKindSetting(
        defaultValue = "2",
        key = "yy_android_710_denglu_button",
        description = "新安装设备登录引导实验"
)
public abstract class LoginGuideKind implements Kind {
    abstract public String indexKey();
}
