/*
 * Clips the drawn image to a rounded rectangle the size of the view. The path is rebuilt on each
 * size change, and each draw clips the canvas to that path before the image view draws, then
 * restores the canvas.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.yy.mobile.image.RecycleImageView;

/**
 * An image view drawn with rounded corners (8dp), such as the background of the PK ranking popup.
 */
public class RoundCornersImageView extends RecycleImageView {

    private static final float RADIUS_DP = 8f;

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final float radius;

    public RoundCornersImageView(Context context) {
        this(context, null);
    }

    public RoundCornersImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornersImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Corner radius in pixels. For example, on a density-3 screen 8dp gives 24px.
        radius = RADIUS_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, w, h);
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        // Until the first size change the path is empty, so the view draws without a clip instead
        // of clipping everything away.
        if (!clipPath.isEmpty()) {
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
