package com.yy.mobile.ui.profile.ui;

import android.support.v4.app.FragmentActivity;

/**
 * The host of the ShenYou bead: its activity, whether it is alive, the id of the container that
 * gift panels go into, and toasts.
 */
public interface ActivityProvider {

    FragmentActivity getActivity();

    boolean isAlive();

    /**
     * Resource id of the view the gift panels are added into.
     */
    int getContainerId();

    void showToast(String text);
}
