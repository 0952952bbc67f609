package com.yy.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A seek bar that only shows a value (the noble growth on the gift panel): the user can't drag
 * it; a tap on it is a click, so it works as an entry as well.
 */
public class TextSeekBar extends SeekBar {

    public TextSeekBar(Context context) {
        super(context);
    }

    public TextSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled or not clickable the touch is not taken, so it goes on to the parent.
        if (!isEnabled() || !isClickable()) {
            return false;
        }
        // Only lifting the finger counts as a click. SeekBar's own handling is never reached, so a
        // drag does not change the progress.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        // Every touch is taken, so the parent does not get the rest of the gesture.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
