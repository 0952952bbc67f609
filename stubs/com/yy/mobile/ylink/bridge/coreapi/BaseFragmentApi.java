package com.yy.mobile.ylink.bridge.coreapi;

/**
 * Stand-in for the host app's BaseFragmentApi.
 */
public abstract class BaseFragmentApi {
    public final java.util.List<Object[]> showLoginDialogCalls = new java.util.ArrayList<>();

    /** Records the call; the host does the work. */
    public void showLoginDialog(android.app.Activity a0) {
        showLoginDialogCalls.add(new Object[]{a0});
    }
    public final java.util.List<Object[]> showLoginDialogWithTextCalls = new java.util.ArrayList<>();

    /** Records the call; the host does the work. */
    public void showLoginDialogWithText(android.support.v4.app.FragmentActivity a0, String a1) {
        showLoginDialogWithTextCalls.add(new Object[]{a0, a1});
    }
}
