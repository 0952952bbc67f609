package com.yy.mobile.ui.swivelChair;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The swivel-chair screen's loading indicator: a spinner with a short text, shown over the game
 * until the first round snapshot arrives.
 */
public class SCLoadingView extends LinearLayout {

    public SCLoadingView(Context context) {
        // A view built in code has no XML attributes.
        this(context, null);
    }

    public SCLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical and centered, so the spinner sits above the text, both in the middle of the
        // view.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中...");
        text.setGravity(Gravity.CENTER);
        addView(text);
    }
}
