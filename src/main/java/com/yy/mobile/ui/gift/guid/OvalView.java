package com.yy.mobile.ui.gift.guid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The oval under the gift guide's icon, filled with one colour; it moves in and out with the
 * guide, and its background can step through the flame frames.
 */
public class OvalView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public OvalView(Context context) {
        super(context);
        paint.setColor(0); // clear until the guide slides in and colours it
    }

    /** Sets the fill colour (with its alpha); 0 draws no oval. */
    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** Sets the background drawable (a flame frame); the frame animation sets it by name. */
    public void setBackgroundRes(int resId) {
        // The background is drawn before onDraw, so an oval with a non-zero colour covers the
        // flame frame.
        setBackgroundResource(resId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bounds.set(0, 0, getWidth(), getHeight());
        // With colour 0 the oval is transparent and only the background shows.
        canvas.drawOval(bounds, paint);
    }
}
