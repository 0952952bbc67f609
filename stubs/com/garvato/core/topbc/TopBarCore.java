package com.garvato.core.topbc;

/**
 * Stand-in for the host app's top-bar core: whether the room's top broadcast bar is on screen.
 */
public interface TopBarCore {

    boolean isTopBarShown();

    void setTopBarShown(boolean shown);
}
