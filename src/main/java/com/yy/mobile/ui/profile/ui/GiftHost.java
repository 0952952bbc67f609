package com.yy.mobile.ui.profile.ui;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * The host of the gift bead: the activity and fragment manager the gift panels are added with,
 * the container they go into, the room state the bead checks, and the dialogs/toasts it asks for.
 */
public interface GiftHost {

    FragmentActivity getActivity();

    /**
     * Adds the gift panels into the id of getContainer().
     */
    FragmentManager getFragmentManager();

    /** The view whose id the gift panels are added into. */
    View getContainer();

    /** Whether gifts can be sent here. */
    boolean isGiftAvailable();

    boolean isInChannel();

    /** Closes the host's pop-up window (the expanded bar). */
    void closeWindow();

    /**
     * The web dialog for url, width x height.
     */
    void showWebDialog(String url, int width, int height);

    /**
     * textRes is a string resource id.
     */
    void showToast(int textRes);

    void showToast(String text);
}
