package com.yy.mobile.ui.basicfunction.data;

import android.view.View;

/**
 * Supplies the row view of one function of the slide menu: the menu creates it once and binds it
 * each time the row is shown.
 */
public abstract class FunctionViewProvider {

    /**
     * The view returned here is the one later passed to bindView.
     */
    public abstract View createView();

    /** Fills a row made by {@link #createView()}; rows that need no binding keep this. */
    public void bindView(View view) {
    }
}
