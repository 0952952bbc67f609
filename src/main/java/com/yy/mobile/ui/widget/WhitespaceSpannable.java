package com.yy.mobile.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.style.ReplacementSpan;

/**
 * Turns the text it covers into blank space of a fixed width (an indent).
 */
public class WhitespaceSpannable extends ReplacementSpan {
    private final int width;

    /**
     * @param width the width of the space, in pixels
     */
    public WhitespaceSpannable(int width) {
        this.width = width;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Fixed width whatever the covered text is. fm is left as it is, so the span does not
        // change the line's height.
        return width;
    }

    /**
     * Draws nothing, so the covered characters show as blank space of the given width.
     */
    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, @NonNull Paint paint) {
    }
}
