package com.yy.mobile.ui.widget.listenkeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that tells whether the soft keyboard is shown, judged from its own height:
 * when the height shrinks by more than a quarter of the largest height seen, the keyboard counts
 * as shown; when it grows back, as hidden.
 */
public class ListenIntoKeyboardShowOrHideRelativeLayout extends RelativeLayout {

    private KeyboardStateListener keyboardStateListener;
    private int maxHeight;

    public ListenIntoKeyboardShowOrHideRelativeLayout(Context context) {
        super(context);
    }

    public ListenIntoKeyboardShowOrHideRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenIntoKeyboardShowOrHideRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setKeyboardStateListener(KeyboardStateListener listener) {
        this.keyboardStateListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // maxHeight only grows, so it holds the tallest height seen: the height with no keyboard
        // over it.
        if (h > maxHeight) {
            maxHeight = h;
        }
        // The first layout (old height 0) tells nothing about the keyboard.
        if (oldh == 0 || keyboardStateListener == null || maxHeight == 0) {
            return;
        }
        // The threshold is a quarter of maxHeight. With 1600 that is 400: height 1000 (600 less)
        // counts as shown, 1500 (100 less) as hidden.
        boolean visible = maxHeight - h > maxHeight / 4;
        // Runs on every size change after the first, so the listener may hear the same state
        // twice.
        keyboardStateListener.onKeyboardStateChange(visible);
    }
}
