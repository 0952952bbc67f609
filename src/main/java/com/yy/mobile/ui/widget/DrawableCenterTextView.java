package com.yy.mobile.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A text view whose left drawable and text are centred together, as on a button with an icon
 * ("+ 关注"); with a horizontally centred gravity the text view lays them out itself.
 */
public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null && getText() != null
                && (getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
            float textWidth = getPaint().measureText(getText().toString());
            float bodyWidth = textWidth + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            canvas.save();
            // Worked example: width 200, text 60, icon 20 and padding 4 make a body of 84; (200 -
            // 84) / 2 - 10 of left padding gives a 48 px shift. A body wider than the view is not
            // shifted.
            canvas.translate(Math.max(0f, (getWidth() - bodyWidth) / 2f - getPaddingLeft()), 0);
            super.onDraw(canvas);
            canvas.restore();
            return;
        }
        super.onDraw(canvas);
    }
}
