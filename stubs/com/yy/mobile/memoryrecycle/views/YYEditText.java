package com.yy.mobile.memoryrecycle.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Stand-in for the host app's YYEditText: an EditText whose background the host recycles when
 * detached; here a plain EditText.
 */
public class YYEditText extends EditText {

    public YYEditText(Context context) {
        super(context);
    }

    public YYEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YYEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
