package com.yy.mobile.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the host app's image view: an ImageView with rounded corners and a pressed state; here a plain ImageView.
 */
public class RoundConerPressedImageView extends ImageView {

    public RoundConerPressedImageView(Context context) {
        super(context);
    }

    public RoundConerPressedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundConerPressedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
