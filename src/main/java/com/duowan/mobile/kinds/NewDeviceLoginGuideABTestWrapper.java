/*
 * Maps the login-guide experiment's string values to kinds. The super call gives the key, default
 * "2" and the number 2, equal to the two entries in initializeIndex, where "1" picks
 * LoginGuideShownKind at index 0 and "2" LoginGuideHiddenKind at index 1, matching their indexKey
 * values.
 */
package com.duowan.mobile.kinds;

import com.duowan.mobile.main.kinds.KindStorage;
import com.duowan.mobile.main.kinds.wrapper.StringKindWrapper;
import com.yy.abtest.guide.LoginGuideHiddenKind;
import com.yy.abtest.guide.LoginGuideKind;
import com.yy.abtest.guide.LoginGuideShownKind;

/**
 * 登录引导 实验的仪表盘类
 */
public final class NewDeviceLoginGuideABTestWrapper extends StringKindWrapper<LoginGuideKind> {

    public NewDeviceLoginGuideABTestWrapper(final KindStorage storage, final Class defaultKind) {
        super(storage, "yy_android_710_denglu_button", "2", defaultKind, 2, "新安装设备登录引导实验",
                "unionyyandroid500");
    }

    @Override
    protected final void initializeIndex() {
        mapIndex("1", 0, LoginGuideShownKind.class);
        mapIndex("2", 1, LoginGuideHiddenKind.class);
    }

}
