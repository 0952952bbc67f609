package com.yy.mobile.widget;

import android.view.View;

/**
 * Stand-in for the host widget library's holder of one slide page's view.
 */
public class SlideViewHolder {

    public final View view;

    public SlideViewHolder(View view) {
        this.view = view;
    }
}
