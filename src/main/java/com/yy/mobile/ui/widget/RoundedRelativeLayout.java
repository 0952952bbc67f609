/*
 * Clips the layout's children, not its own background, to a rounded rectangle the size of the
 * layout. The path is rebuilt on each size change and applied in dispatchDraw around the
 * children's drawing.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose content is clipped to rounded corners (8dp), used as the card of the
 * plug-in's small popups.
 */
public class RoundedRelativeLayout extends RelativeLayout {

    private static final float RADIUS_DP = 8f;

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float radius;

    public RoundedRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundedRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Corner radius in pixels. For example, on a density-2 screen 8dp gives 16px.
        radius = RADIUS_DP * context.getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, w, h);
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int save = canvas.save();
        // Before the first size change the path is empty, so the children draw without a clip.
        if (!clipPath.isEmpty()) {
            canvas.clipPath(clipPath);
        }
        super.dispatchDraw(canvas);
        // Restoring to the saved count removes the clip, so it does not carry over to whatever
        // draws on this canvas afterwards.
        canvas.restoreToCount(save);
    }
}
