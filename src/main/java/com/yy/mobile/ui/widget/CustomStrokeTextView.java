package com.yy.mobile.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A text view whose text is drawn with an outline: the stroke (its width and colour set by
 * {@link #setStorekeColor(int, int, int, int, int)}) is painted first, the text in its own colour
 * over it.
 */
public class CustomStrokeTextView extends TextView {

    private int strokeWidth;
    private int strokeColor = Color.TRANSPARENT;
    private boolean drawingStroke;

    public CustomStrokeTextView(Context context) {
        super(context);
    }

    public CustomStrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomStrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the text size ({@code fontSize} sp), the stroke width ({@code strokeWidth} px) and the
     * stroke colour ({@code red}, {@code green}, {@code blue}).
     */
    public void setStorekeColor(int fontSize, int strokeWidth, int red, int green, int blue) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        this.strokeWidth = strokeWidth;
        // Color.rgb makes the stroke fully opaque.
        this.strokeColor = Color.rgb(red, green, blue);
        invalidate();
    }

    @Override
    public void invalidate() {
        // Swapping the paint colour for the stroke pass must not schedule another draw.
        if (!drawingStroke) {
            super.invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke width of 0 or less draws plain text. The stroke is painted first so the fill
        // covers its inner half.
        if (strokeWidth > 0) {
            Paint paint = getPaint();
            // The text colour is read before the stroke pass replaces it, so the fill pass gets it
            // back.
            int textColor = getCurrentTextColor();
            // setTextColor invalidates the view; the flag turns those calls into no-ops during the
            // swap.
            drawingStroke = true;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            setTextColor(strokeColor);
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
            setTextColor(textColor);
            drawingStroke = false;
        }
        super.onDraw(canvas);
    }
}
