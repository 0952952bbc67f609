package com.yy.mobile.memoryrecycle.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the host app's YYTextView: a TextView whose background the host recycles when detached; here a
 * plain TextView.
 */
public class YYTextView extends TextView {

    public YYTextView(Context context) {
        super(context);
    }

    public YYTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YYTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
