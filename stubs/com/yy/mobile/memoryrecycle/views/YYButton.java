package com.yy.mobile.memoryrecycle.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for the host app's YYButton: a Button whose background the host recycles when detached; here a
 * plain Button.
 */
public class YYButton extends Button {

    public YYButton(Context context) {
        super(context);
    }

    public YYButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YYButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
