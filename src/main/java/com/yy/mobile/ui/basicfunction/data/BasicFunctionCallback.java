package com.yy.mobile.ui.basicfunction.data;

import android.view.View;

/**
 * Draws an entry of the slide menu that brings its own view (entry type 1).
 */
public interface BasicFunctionCallback {

    /** @return the entry's view, added to the menu as it is */
    View getContentView();

    /** Loads the entry's icon into the given view. */
    void bindIcon(View icon);
}
