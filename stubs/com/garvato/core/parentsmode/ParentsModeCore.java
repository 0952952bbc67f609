package com.garvato.core.parentsmode;

/**
 * Stand-in for the host app's ParentsModeCore.
 */
public interface ParentsModeCore {

    boolean isInParentsMode();

    boolean isParentsModeOpen();

    void markTipShown();

    void onLimitDialogShow();
}
