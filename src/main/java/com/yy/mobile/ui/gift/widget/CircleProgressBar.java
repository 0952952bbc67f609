package com.yy.mobile.ui.gift.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as the progress goes from 0 to 100; the gift grid shows
 * with it how much of a timed free gift's waiting time has passed.
 */
public class CircleProgressBar extends View {
    private static final int MAX = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        // 2 dp converted to px.
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    /** Sets the progress, clamped to 0..100, and redraws. */
    public void setProgress(int progress) {
        int value = Math.max(0, Math.min(progress, MAX));
        // Redraws only on a real change. Repeated equal values, including out-of-range ones
        // clamped to the same bound, cost nothing.
        if (value != this.progress) {
            this.progress = value;
            invalidate();
        }
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = paint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        // Starts at twelve o'clock. Example: 50 sweeps 180 degrees, a half ring to six o'clock.
        // 360f keeps the division in floats.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
    }
}
