package com.yy.mobile.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image span for icons in chat and broadcast text (medals, noble and role badges, gift
 * icons): the drawable, with its own bounds, is drawn at the bottom, on the baseline or centred
 * on the text line, with a margin on its left and right.
 */
public class CustomImageSpan extends ImageSpan {

    /** Bottom of the drawable on the bottom of the line. */
    public static final int ALIGN_BOTTOM = 0;
    /** Bottom of the drawable on the baseline. */
    public static final int ALIGN_BASELINE = 1;
    /** Drawable centred on the text. */
    public static final int ALIGN_CENTER = 2;

    private final int alignment;
    /** Space before the drawable, in pixels. */
    public int mMarginLeft;
    /** Space after the drawable, in pixels. */
    public int mMarginRight;

    /**
     * @param drawable          the drawable, with its bounds set
     * @param verticalAlignment {@link #ALIGN_BOTTOM}, {@link #ALIGN_BASELINE} or
     *                          {@link #ALIGN_CENTER} (callers pass it as an int or a float)
     */
    public CustomImageSpan(Drawable drawable, float verticalAlignment) {
        // The float is rounded to the nearest constant: 1.6f becomes 2 (ALIGN_CENTER), and both
        // margins are 0.
        this(drawable, Math.round(verticalAlignment), 0, 0);
    }

    /**
     * @param drawable          the drawable, with its bounds set
     * @param verticalAlignment {@link #ALIGN_BOTTOM}, {@link #ALIGN_BASELINE} or {@link #ALIGN_CENTER}
     * @param marginLeft        space before the drawable, in pixels
     * @param marginRight       space after the drawable, in pixels
     */
    public CustomImageSpan(Drawable drawable, int verticalAlignment, int marginLeft, int marginRight) {
        // Only the span's own field drives getSize and draw; the superclass is given just one of
        // its two base constants.
        super(drawable, verticalAlignment == ALIGN_BASELINE ? ALIGN_BASELINE : ALIGN_BOTTOM);
        this.alignment = verticalAlignment;
        this.mMarginLeft = marginLeft;
        this.mMarginRight = marginRight;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fontFm = paint.getFontMetricsInt();
            if (alignment == ALIGN_CENTER) {
                // Grows the line just enough for a drawable taller than the text, evenly on both sides.
                int fontHeight = fontFm.descent - fontFm.ascent;
                int drawableHeight = rect.height();
                // Worked example: ascent -20 and descent 5 give a centre of -8; a 40 px drawable
                // makes ascent -28 and descent 12. With an odd height the extra pixel goes below.
                int center = fontFm.ascent + fontHeight / 2;
                fm.ascent = Math.min(fontFm.ascent, center - drawableHeight / 2);
                fm.descent = Math.max(fontFm.descent, center + drawableHeight - drawableHeight / 2);
                fm.top = Math.min(fontFm.top, fm.ascent);
                fm.bottom = Math.max(fontFm.bottom, fm.descent);
            } else {
                // For bottom and baseline alignment, all the extra height goes above the baseline;
                // descent and bottom stay those of the font.
                fm.ascent = Math.min(fontFm.ascent, -rect.height());
                fm.descent = fontFm.descent;
                fm.top = Math.min(fontFm.top, fm.ascent);
                fm.bottom = fontFm.bottom;
            }
        }
        // The width uses rect.right, so bounds starting at a left above 0 add that offset to the
        // width as well.
        return mMarginLeft + rect.right + mMarginRight;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        int transY;
        if (alignment == ALIGN_CENTER) {
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Baseline y plus the mean of descent and ascent is the middle of the text: y 100,
            // ascent -20, descent 5 put it at 92, so a 40 px drawable starts at 72.
            transY = y + (fm.descent + fm.ascent) / 2 - rect.height() / 2;
        } else if (alignment == ALIGN_BASELINE) {
            transY = y - rect.bottom;
        } else {
            transY = bottom - rect.bottom;
        }
        // save and restore keep the translation from reaching whatever is drawn after this span.
        canvas.save();
        canvas.translate(x + mMarginLeft, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
