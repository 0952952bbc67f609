package com.yy.mobile.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text view that scrolls its text sideways, without end, when it does not fit; unlike
 * a plain marquee it does so without having the focus.
 */
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Marquee scrolling needs a single line that scrolls horizontally; the ellipsize mode
        // alone does not start it.
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 makes the marquee repeat without end.
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
    }

    /** Reports focus so that the marquee runs while the view is not focused. */
    @Override
    public boolean isFocused() {
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // A lost focus is not passed on, so the marquee keeps running when another view takes the
        // focus.
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Only a gained window focus reaches TextView, so a dialog or window on top does not stop
        // the marquee.
        if (hasWindowFocus) {
            super.onWindowFocusChanged(hasWindowFocus);
        }
    }
}
