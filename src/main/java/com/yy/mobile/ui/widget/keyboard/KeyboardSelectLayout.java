package com.yy.mobile.ui.widget.keyboard;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A panel of custom keyboards (e.g. a list of preset words) bound to one input box: it shows at
 * the bottom while the input box has focus and hides when the focus leaves it or the user taps
 * outside the panel.
 */
public class KeyboardSelectLayout extends FrameLayout {

    /**
     * Told when the panel shows or hides, and when the input's focus changes.
     */
    public interface OnKeyboardListener {
        void onKeyboardVisibilityChanged(boolean visible);

        /**
         * @param visible whether the panel is showing at that moment
         */
        void onFocusChanged(View v, boolean visible);
    }

    private final EditText input;
    private final LinearLayout keyboardContainer;
    private OnKeyboardListener onKeyboardListener;

    public KeyboardSelectLayout(Context context, EditText input) {
        super(context);
        this.input = input;
        keyboardContainer = new LinearLayout(context);
        keyboardContainer.setOrientation(LinearLayout.VERTICAL);
        // Keyboards sit at the bottom, and the rest of the panel is empty space that catches
        // outside taps.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        addView(keyboardContainer, lp);
        // Starts hidden. Only focus on the input with at least one keyboard, or addKeyboardView
        // while focused, shows it.
        setVisibility(GONE);
        if (input != null) {
            // This replaces any focus listener the input already had.
            input.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Focus with no keyboards leaves the panel hidden.
                    if (hasFocus && keyboardContainer.getChildCount() > 0) {
                        show();
                    } else if (!hasFocus) {
                        hide();
                    }
                    if (onKeyboardListener != null) {
                        // Reports the visibility after show or hide has acted.
                        onKeyboardListener.onFocusChanged(v, getVisibility() == VISIBLE);
                    }
                }
            });
        }
    }

    public void setOnKeyboardListener(OnKeyboardListener listener) {
        this.onKeyboardListener = listener;
    }

    /**
     * Adds a keyboard to the panel.
     */
    public void addKeyboardView(View keyboard) {
        keyboardContainer.addView(keyboard, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // A keyboard added while the input has focus shows the panel at once.
        if (input != null && input.hasFocus()) {
            show();
        }
    }

    public void show() {
        // Listeners hear only real changes, so repeated calls stay silent.
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            if (onKeyboardListener != null) {
                onKeyboardListener.onKeyboardVisibilityChanged(true);
            }
        }
    }

    public void hide() {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            if (onKeyboardListener != null) {
                onKeyboardListener.onKeyboardVisibilityChanged(false);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap outside the keyboards (they consume their own taps) closes the panel.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            hide();
        }
        // Returning true on ACTION_DOWN is what delivers the later ACTION_UP here. While shown, it
        // also keeps the touch from views below.
        return getVisibility() == VISIBLE;
    }
}
