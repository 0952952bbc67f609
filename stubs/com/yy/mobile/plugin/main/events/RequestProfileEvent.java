package com.yy.mobile.plugin.main.events;

import com.garvato.core.profile.EntUserInfo;

/** Stand-in for the host app's RequestProfileEvent. */
public class RequestProfileEvent {
    private final EntUserInfo userInfo;

    public RequestProfileEvent(EntUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public EntUserInfo getUserInfo() {
        return userInfo;
    }
}
