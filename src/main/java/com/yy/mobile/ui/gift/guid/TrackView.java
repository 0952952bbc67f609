package com.yy.mobile.ui.gift.guid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The gift guide's track: a rounded bar in one colour that runs from the gift icon towards the
 * guide, along the width in portrait and along the height in landscape.
 */
public class TrackView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean landscape;

    public TrackView(Context context) {
        this(context, null);
    }

    public TrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Opaque yellow until setColor is called.
        paint.setColor(0xFFFFDD00);
    }

    /** Sets the bar's colour (with its alpha). */
    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** Whether the bar runs along the height (landscape) or the width (portrait). */
    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bounds.set(0, 0, getWidth(), getHeight());
        // The radius is half the thin side, so both ends are fully round. Example: a 200×20
        // portrait bar gets radius 10.
        float radius = (landscape ? getWidth() : getHeight()) / 2f;
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }
}
