package com.yy.mobile.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that adjusts one side of its size to the picture's aspect ratio: by its width
 * ({@link #ADJUST_BY_WIDTH}), by its height ({@link #ADJUST_BY_HEIGHT}), or keeps itself square
 * ({@link #ADJUST_SQUARE}).
 */
public class AutoAdjustImageView extends ImageView {

    public static final int ADJUST_NONE = 0;
    public static final int ADJUST_BY_WIDTH = 1;
    public static final int ADJUST_BY_HEIGHT = 2;
    public static final int ADJUST_SQUARE = 4;

    private int adjustType = ADJUST_NONE;

    public AutoAdjustImageView(Context context) {
        super(context);
    }

    public AutoAdjustImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoAdjustImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets how the view adjusts its size (one of the ADJUST_ constants). */
    public void setAdjustType(int adjustType) {
        this.adjustType = adjustType;
        requestLayout();
    }

    public int getAdjustType() {
        return adjustType;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These are the sizes the image view measured on its own; each mode below overrides only
        // one of them or both.
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (adjustType == ADJUST_SQUARE) {
            // The side is the smaller measured side, or the larger one when the other is 0: 300 x
            // 0 becomes 300 x 300. The drawable is not consulted.
            int side = Math.min(width, height) > 0 ? Math.min(width, height) : Math.max(width, height);
            setMeasuredDimension(side, side);
            return;
        }
        Drawable d = getDrawable();
        // Without a drawable or with no intrinsic size, the measurement from super stands.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        if (adjustType == ADJUST_BY_WIDTH && width > 0) {
            // Integer math truncates: width 300 with a 200 x 100 picture gives height 150; 301
            // gives 150 too.
            setMeasuredDimension(width, width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
        } else if (adjustType == ADJUST_BY_HEIGHT && height > 0) {
            setMeasuredDimension(height * d.getIntrinsicWidth() / d.getIntrinsicHeight(), height);
        }
    }
}
