package com.yy.mobile.ui.utils;

import android.graphics.Rect;
import android.view.View;

/**
 * Where a view is on the screen.
 */
public final class ViewLocationUtil {

    private ViewLocationUtil() {
    }

    /** The view's bounds in screen coordinates. */
    public static Rect getLocation(View view) {
        int[] xy = new int[2];
        // The view must not be null. Before layout, the rect has zero size.
        view.getLocationOnScreen(xy);
        return new Rect(xy[0], xy[1], xy[0] + view.getWidth(), xy[1] + view.getHeight());
    }
}
