package com.yy.mobile.ui.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yy.mobile.util.DensityUtil;

/**
 * A short text tip floating over an activity, placed by gravity and offsets; it may close itself
 * after {@link #AUTO_DISMISS_MILLIS}.
 */
public class TipPopup extends PopupWindow {

    /**
     * The tip closes after 3 seconds.
     */
    static final long AUTO_DISMISS_MILLIS = 3000L;

    private final TextView textView;

    private TipPopup(Activity activity, CharSequence text) {
        // The TextView is made in the super call, so the field is read back from the content view.
        super(new TextView(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView = (TextView) getContentView();
        int padding = DensityUtil.dip2px(activity, 8f);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(text);
        setOutsideTouchable(true);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    /**
     * Shows {@code text} over {@code activity} at {@code gravity} moved by the offsets (pixels);
     * with {@code autoDismiss} it closes after a few seconds. Nothing shows over a finishing
     * activity.
     *
     * @return the tip shown, or null
     */
    public static TipPopup show(Activity activity, CharSequence text, int gravity, int xOffset, int yOffset, boolean autoDismiss) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        final TipPopup popup = new TipPopup(activity, text);
        // The decor view is the anchor both for placing the tip and for posting the timer. The
        // offsets count in pixels from the edge that gravity picks.
        View anchor = activity.getWindow().getDecorView();
        popup.showAtLocation(anchor, gravity, xOffset, yOffset);
        if (autoDismiss) {
            // The timer runs through the decor view. The isShowing check skips a tip that has
            // already been closed.
            anchor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (popup.isShowing()) {
                        popup.dismiss();
                    }
                }
            }, AUTO_DISMISS_MILLIS);
        }
        return popup;
    }
}
