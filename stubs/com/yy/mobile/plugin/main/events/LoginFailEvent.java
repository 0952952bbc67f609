package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's LoginFailEvent. */
public class LoginFailEvent {
    private final String uriPrefix;
    private final String mobileNo;

    public LoginFailEvent(String uriPrefix, String mobileNo) {
        this.uriPrefix = uriPrefix;
        this.mobileNo = mobileNo;
    }

    public String getUriPrefix() {
        return uriPrefix;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void clearPending() {
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void notifyFailed() {
    }
}
