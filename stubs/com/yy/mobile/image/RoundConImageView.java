package com.yy.mobile.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the host app's image view: an ImageView with rounded corners; here a plain ImageView that keeps its corner radius.
 */
public class RoundConImageView extends ImageView {

    public RoundConImageView(Context context) {
        super(context);
    }

    public RoundConImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundConImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int roundConerRadius;

    /** Corner radius in px. */
    public void setRoundConerRadius(int radius) {
        roundConerRadius = radius;
        invalidate();
    }

    public int getRoundConerRadius() {
        return roundConerRadius;
    }
}
