package com.yy.mobile.ui.firstrecharge.core;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * The first-recharge banner as the host's pages use it: shown in a container of a page, released
 * with the page.
 */
public interface FirstRechargeBannerView {

    /** Shows the banner in {@code container}; {@code from} tells which page shows it. */
    void init(Activity activity, ViewGroup container, int from);

    /** Takes the banner down. */
    void release();
}
