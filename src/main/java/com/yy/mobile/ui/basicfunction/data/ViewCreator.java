package com.yy.mobile.ui.basicfunction.data;

import android.view.View;

/**
 * Makes the view of one business entry of the slide menu.
 */
public interface ViewCreator {
    View createView();
}
