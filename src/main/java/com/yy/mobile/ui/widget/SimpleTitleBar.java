package com.yy.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A page's title bar: a title in the middle and an optional image button on the left (usually
 * "back").
 */
public class SimpleTitleBar extends RelativeLayout {

    private final TextView titleView;
    private final ImageView leftButton;

    public SimpleTitleBar(Context context) {
        this(context, null);
    }

    public SimpleTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftButton = new ImageView(context);
        // Hidden until setLeftBtn gives it an image and a listener.
        leftButton.setVisibility(View.GONE);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftButton, leftParams);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centered in the whole bar rather than in the space beside the button, so the title keeps
        // the same place whether or not the button shows.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);
    }

    /** Shows {@code title} in the middle of the bar. */
    public void setTitlte(String title) {
        titleView.setText(title);
    }

    /** The title shown. */
    public CharSequence getTitle() {
        return titleView.getText();
    }

    /** Shows the left button with image {@code drawableRes}; a click runs {@code listener}. */
    public void setLeftBtn(int drawableRes, View.OnClickListener listener) {
        // Each call replaces the image and the listener. Nothing here hides the button again after
        // this.
        leftButton.setImageResource(drawableRes);
        leftButton.setOnClickListener(listener);
        leftButton.setVisibility(View.VISIBLE);
    }

    /** The left button. */
    public View getLeftBtn() {
        // Callers can hide or restyle the button through this view.
        return leftButton;
    }
}
