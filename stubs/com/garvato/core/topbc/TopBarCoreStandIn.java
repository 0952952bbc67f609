package com.garvato.core.topbc;

import com.yy.mobile.EventCenter;

/**
 * Stand-in for the host's top-bar core: keeps the shown state that its setter was given and posts
 * the change on the host bus, as the host does.
 */
public class TopBarCoreStandIn implements TopBarCore {

    private boolean shown;

    @Override
    public boolean isTopBarShown() {
        return shown;
    }

    @Override
    public void setTopBarShown(boolean shown) {
        this.shown = shown;
        EventCenter.getDefault().post(new BcVisibilityEvent(shown));
    }
}
