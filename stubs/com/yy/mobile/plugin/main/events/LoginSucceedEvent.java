package com.yy.mobile.plugin.main.events;

/**
 * Stand-in for the host app's event posted on the host bus when a user has logged in.
 */
public class LoginSucceedEvent {

    private final long uid;
    private final String loginInfo;

    public LoginSucceedEvent(long uid) {
        this(uid, null);
    }

    public LoginSucceedEvent(long uid, String loginInfo) {
        this.uid = uid;
        this.loginInfo = loginInfo;
    }

    /** The id of the user who logged in. */
    public long getUid() {
        return uid;
    }

    /** What the host tells about the login, or null. */
    public String getLoginInfo() {
        return loginInfo;
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void markHandled() {
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void consume() {
    }
}
