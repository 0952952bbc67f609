package com.yy.mobile.ylink.bridge.coreapi;

/**
 * Stand-in for the host app's ProgramInfoApi.
 */
public abstract class ProgramInfoApi {

    public Object getAnchorNickNameByIM(long a0) {
        return null;
    }
    public final java.util.List<Object[]> showProfileActivityCalls = new java.util.ArrayList<>();

    /** Records the call; the host does the work. */
    public void showProfileActivity(android.content.Context a0, long a1, Object a2, boolean a3) {
        showProfileActivityCalls.add(new Object[]{a0, a1, a2, a3});
    }
}
