package com.yy.mobile.ui.utils;

import android.view.View;

/**
 * Something that makes (and keeps) a view to be placed into a container, e.g. an entry button.
 */
public interface ViewProvider {

    /**
     * @return the provided view, created on first use
     */
    View getView();
}
