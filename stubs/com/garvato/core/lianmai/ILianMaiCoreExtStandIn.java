package com.garvato.core.lianmai;

/**
 * Stand-in implementation of the host app's ILianMaiCoreExt: keeps what it is given and records
 * the requests it is asked to send.
 */
public class ILianMaiCoreExtStandIn implements ILianMaiCoreExt {
    private boolean lianMaiOnValue;
    private boolean lianMaiPanelShowingValue;
    public final java.util.List<Object[]> updateAnchorUserInfoCalls = new java.util.ArrayList<>();
    /** The uids a lianmai was asked of, in order. */
    public final java.util.List<Long> requestLianMaiCalls = new java.util.ArrayList<>();

    /** Records the request; the host sends it and posts the answer as an ApplyLianmaiResultEvent. */
    @Override
    public void requestLianMai(long uid) {
        requestLianMaiCalls.add(uid);
    }

    @Override
    public boolean isLianMaiOn() {
        return lianMaiOnValue;
    }

    /** Stores what isLianMaiOn() hands back. */
    public void setLianMaiOnValue(boolean v) {
        lianMaiOnValue = v;
    }

    @Override
    public boolean isLianMaiPanelShowing() {
        return lianMaiPanelShowingValue;
    }

    /** Stores what isLianMaiPanelShowing() hands back. */
    public void setLianMaiPanelShowingValue(boolean v) {
        lianMaiPanelShowingValue = v;
    }

    /** Records the call; the host does the work. */
    @Override
    public void updateAnchorUserInfo(com.garvato.core.user.UserInfo userInfo) {
        updateAnchorUserInfoCalls.add(new Object[]{userInfo});
    }
}
