package com.garvato.core.lianmai;

/**
 * Stand-in for the host app's ILianMaiCoreExt.
 */
public interface ILianMaiCoreExt {

    boolean isLianMaiOn();

    boolean isLianMaiPanelShowing();

    void updateAnchorUserInfo(com.garvato.core.user.UserInfo a0);
}
