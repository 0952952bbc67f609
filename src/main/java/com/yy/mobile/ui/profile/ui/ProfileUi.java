package com.yy.mobile.ui.profile.ui;

import android.app.Activity;

/**
 * The live room screen as the rotation bead sees it: its activity, whether it is active, and the
 * id of its context (container) that orientation events name.
 */
public interface ProfileUi {

    Activity getHostActivity();

    boolean isActive();

    /**
     * The id orientation events carry; it tells whether an event is for this screen.
     */
    int contextId();
}
