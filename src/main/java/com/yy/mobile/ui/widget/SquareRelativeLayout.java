package com.yy.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout measured with its width's spec for both sides: as high as it is wide when its
 * width is fixed, and as high as its content (at most its width) when it wraps it, as the portrait
 * PK bars' containers do.
 */
public class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passing the width spec as the height spec makes an exact width give the same height. The
     * height spec from the parent is ignored.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width decides both sides.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
