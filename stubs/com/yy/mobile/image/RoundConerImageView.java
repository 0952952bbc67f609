package com.yy.mobile.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the host app's image view: an ImageView with rounded corners; here a plain ImageView.
 */
public class RoundConerImageView extends ImageView {

    public RoundConerImageView(Context context) {
        super(context);
    }

    public RoundConerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundConerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
