package com.yy.mobile.ylink.bridge.coreapi;

/**
 * Stand-in for the host app's BaseFragmentApi.
 */
public abstract class BaseFragmentApi {
    public final java.util.List<Object[]> showLoginDialogCalls = new java.util.ArrayList<>();

    /** Records the call; the host does the work. */
    public void showLoginDialog(android.app.Activity activity) {
        showLoginDialogCalls.add(new Object[]{activity});
    }
    public final java.util.List<Object[]> showLoginDialogWithTextCalls = new java.util.ArrayList<>();

    /** Records the call; the host does the work. */
    public void showLoginDialogWithText(android.support.v4.app.FragmentActivity activity, String text) {
        showLoginDialogWithTextCalls.add(new Object[]{activity, text});
    }
}
