package com.yy.mobile.ylink.bridge.coreapi;

/**
 * Stand-in for the host app's ProgramInfoApi.
 */
public abstract class ProgramInfoApi {

    public Object getAnchorNickNameByIM(long uid) {
        return null;
    }
    public final java.util.List<Object[]> showProfileActivityCalls = new java.util.ArrayList<>();

    /** Records the call; the host does the work. */
    public void showProfileActivity(android.content.Context context, long uid, Object userType, boolean canLivePlaying) {
        showProfileActivityCalls.add(new Object[]{context, uid, userType, canLivePlaying});
    }
}
