package com.yy.mobile.ui.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that tints itself by state: it dims while pressed or disabled, so a plain image or
 * colour background still shows feedback.
 */
public class TintButton extends Button {

    static final float DIMMED_ALPHA = 0.6f;

    public TintButton(Context context) {
        this(context, null);
    }

    public TintButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    /** A negative {@code defStyleAttr} means the default button style. */
    public TintButton(Context context, AttributeSet attrs, int defStyleAttr) {
        // A negative defStyleAttr falls back to the platform button style.
        super(context, attrs, defStyleAttr < 0 ? android.R.attr.buttonStyle : defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Re-run on every drawable state change, so the alpha follows press and enable changes. It
        // replaces any alpha set from outside.
        setAlpha(isPressed() || !isEnabled() ? DIMMED_ALPHA : 1f);
    }
}
