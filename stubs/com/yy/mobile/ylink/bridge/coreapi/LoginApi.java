package com.yy.mobile.ylink.bridge.coreapi;

/**
 * Stand-in for the host app's LoginApi.
 */
public abstract class LoginApi {
    public final java.util.List<Object[]> goToLoginCalls = new java.util.ArrayList<>();

    /** Records the call; the host does the work. */
    public void goToLogin(android.support.v4.app.FragmentActivity activity) {
        goToLoginCalls.add(new Object[]{activity});
    }

    /** Whether a user is logged in: the host's login state ({@link com.yy.mobile.bizmodel.login.LoginUtil}). */
    public boolean isLogined() {
        return com.yy.mobile.bizmodel.login.LoginUtil.isLogined();
    }
}
