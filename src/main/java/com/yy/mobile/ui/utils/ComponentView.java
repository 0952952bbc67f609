package com.yy.mobile.ui.utils;

import android.view.View;

/**
 * A view-holding piece of a component that is made lazily and shown or hidden by its owner.
 */
public interface ComponentView {

    /** Makes the view on the first call and returns the same view afterwards. */
    View getView();

    /** Shows the view (nothing happens before {@link #getView()}). */
    void show();

    /** Hides the view (nothing happens before {@link #getView()}). */
    void hide();
}
