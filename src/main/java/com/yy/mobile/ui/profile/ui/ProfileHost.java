package com.yy.mobile.ui.profile.ui;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * The screen that hosts the profile beads (remote-configured beads and the scene gift bead): its
 * activity and container, and the pages and toasts a bead asks it to show.
 */
public interface ProfileHost {

    /** The host activity, or null when the host has none (yet / any more). */
    Activity getHostActivity();

    /** Whether the host is alive and showing. */
    boolean isHostActive();

    /** The container the host lays floating bead views (tips, animations) into. */
    ViewGroup getContainer();

    /** Opens the scene packet page at {@code url}; {@code popup} opens it as a pop-up. */
    void openScenePacketPage(String url, boolean popup);

    /** Opens the scene packet web dialog at {@code url}, {@code width} x {@code height} px. */
    void openScenePacketUrl(String url, int width, int height);

    /**
     * Shows text as a toast on the host.
     */
    void showToast(String text);
}
