package com.yy.mobile.memoryrecycle.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the host app's image view: an ImageView that the host recycles the drawable of
 * when detached; here a plain ImageView.
 */
public class YYImageView extends ImageView {

    public YYImageView(Context context) {
        super(context);
    }

    public YYImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YYImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
