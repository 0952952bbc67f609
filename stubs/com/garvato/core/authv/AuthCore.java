package com.garvato.core.authv;

import com.yy.mobile.bizmodel.login.LoginUtil;

/**
 * Stand-in for the host app's sign-in core: the account signed in and the address of the login
 * server it signed in through. The account is {@link LoginUtil}'s; the host sets the server.
 */
public class AuthCore {

    private String loginIp = "";
    private int loginPort;

    /** The signed-in user's uid, 0 while signed out. */
    public long getUserId() {
        return LoginUtil.getUid();
    }

    public String getLoginIp() {
        return loginIp;
    }

    public int getLoginPort() {
        return loginPort;
    }

    /** Records the login server the host signed in through. */
    public void setLoginServer(String ip, int port) {
        this.loginIp = ip;
        this.loginPort = port;
    }

    /** Queries sent for users' verification info: {uid, extra}. */
    public final java.util.List<Object[]> authInfoQueries = new java.util.ArrayList<>();

    /** Asks the server for a user's verification (certified account) info. */
    public void queryAuthInfo(long uid, Object extra) {
        authInfoQueries.add(new Object[]{uid, extra});
    }
}
