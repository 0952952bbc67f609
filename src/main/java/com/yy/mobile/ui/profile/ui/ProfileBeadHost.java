package com.yy.mobile.ui.profile.ui;

import android.app.Activity;

/**
 * The host of the danmu bead: its activity and toasts.
 */
public interface ProfileBeadHost {

    Activity getActivity();

    /**
     * textRes is a string resource id, shown as a toast.
     */
    void showToast(int textRes);
}
