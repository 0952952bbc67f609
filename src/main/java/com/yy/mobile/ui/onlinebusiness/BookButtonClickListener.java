package com.yy.mobile.ui.onlinebusiness;

import android.view.View;

/**
 * Hears the recommend button of a shelf item.
 */
public interface BookButtonClickListener {

    /** The recommend button of the item at {@code position} was tapped. */
    void onBookButtonClick(View view, int position);
}
