package com.yy.mobile.liveapi.user.personalinfocard;

/**
 * Stand-in for the host app's PersonalInfoCardParams.
 */
public class PersonalInfoCardParams {

    /** OrignBtn values. */
    public enum OrignBtn {
        LianMai,
        PrivateChat,
        Profile,
        Sign
    }
}
