package com.garvato.core.lianmai;

/**
 * Stand-in for the host app's ILianMaiCoreExt.
 */
public interface ILianMaiCoreExt {

    boolean isLianMaiOn();

    /** Asks the user {@code uid} for a lianmai (link-mic). */
    void requestLianMai(long uid);

    boolean isLianMaiPanelShowing();

    void updateAnchorUserInfo(com.garvato.core.user.UserInfo userInfo);
}
