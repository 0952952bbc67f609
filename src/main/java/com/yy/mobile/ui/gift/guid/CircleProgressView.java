package com.yy.mobile.ui.gift.guid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that shows a progress of 0..100 as an arc drawn clockwise from the top (the ShenYou
 * bead's progress towards its gift target).
 */
public class CircleProgressView extends View {

    private static final int MAX = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#FFDD00"));
        // 3 dp converted to px.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /** Sets the progress, clamped to 0..100, and redraws. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = paint.getStrokeWidth() / 2;
        // Inset by half the stroke: the stroke is centred on the path, so the full ring stays
        // inside the view.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        // -90 starts at twelve o'clock. Example: progress 25 sweeps 360 * 25 / 100 = 90 degrees,
        // to three o'clock. 360f avoids integer division.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
    }
}
