package com.yy.mobile.ui.common;

import android.view.View;

/**
 * A page shown in place of a page's data to tell its state (loading, no data, error...); a tap on
 * it goes to the listener, e.g. to load again.
 */
public interface IStatusFragment {

    /** Sets what a tap on the page does; null for nothing. */
    void setListener(View.OnClickListener listener);
}
