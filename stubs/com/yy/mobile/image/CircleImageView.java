package com.yy.mobile.image;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the host app's image view: a round-cropped RecycleImageView; here a plain one.
 */
public class CircleImageView extends RecycleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
