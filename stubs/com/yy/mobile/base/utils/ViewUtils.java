package com.yy.mobile.base.utils;

import android.view.View;

/**
 * Stand-in for the host app's view helpers.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** Sets the visibility of a view that may be null (then nothing happens). */
    public static void setViewVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
