package com.yy.mobile.ui.widget;

import android.app.Activity;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yy.mobile.util.DensityUtil;

/**
 * A text tip with a small arrow pointing at the view it is shown by: the arrow on top (the tip
 * drops below the view) or at the bottom (the tip sits above it).
 */
public class TipsPopupWindow extends PopupWindow {

    public static final int ARROW_TOP = 1;
    public static final int ARROW_BOTTOM = 2;

    private final TextView textView;

    public TipsPopupWindow(Activity activity, String text) {
        this(activity, text, ARROW_TOP);
    }

    public TipsPopupWindow(Activity activity, String text, int arrowPosition) {
        super(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView arrow = new TextView(activity);
        // ARROW_BOTTOM gets a down triangle. Any other value gets an up triangle.
        arrow.setText(arrowPosition == ARROW_BOTTOM ? "\u25BC" : "\u25B2");
        arrow.setGravity(Gravity.CENTER_HORIZONTAL);
        textView = new TextView(activity);
        int padding = DensityUtil.dip2px(activity, 6f);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(text);
        // The child order puts the arrow on the side facing the view the tip is shown by: below
        // the text for ARROW_BOTTOM, above it otherwise.
        if (arrowPosition == ARROW_BOTTOM) {
            content.addView(textView);
            content.addView(arrow);
        } else {
            content.addView(arrow);
            content.addView(textView);
        }
        setContentView(content);
        // The window wraps its content, so its size follows the text and the arrow.
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /** The height of one line of the tip's text, in pixels. */
    public int getTextHeight() {
        Paint.FontMetricsInt metrics = textView.getPaint().getFontMetricsInt();
        // Font top to bottom plus the vertical padding. For example top -20 and bottom 5 with 6dp
        // padding on a density of 2 (12px each side) gives 25 + 24 = 49. The arrow's height is not
        // included.
        return metrics.bottom - metrics.top + textView.getPaddingTop() + textView.getPaddingBottom();
    }
}
