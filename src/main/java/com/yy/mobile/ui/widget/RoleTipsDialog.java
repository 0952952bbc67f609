package com.yy.mobile.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.yy.mobile.util.activity.YYActivityManager;
import com.yy.mobile.util.log.Logger;

/**
 * The tip shown to a user whose channel role has just changed: the left words, the name of the
 * role and the right words in one line, over the activity in front.
 */
public final class RoleTipsDialog {

    private static final String TAG = "RoleTipsDialog";

    private RoleTipsDialog() {
    }

    /**
     * Shows the tip over the current activity; without one (or a finishing one) nothing is shown.
     *
     * @return the dialog shown, or null
     */
    public static Dialog show(String leftTips, String roleText, String rightTips) {
        // Without a live activity there is no window to put the dialog on, so the tip is only
        // logged.
        Activity activity = YYActivityManager.INSTANCE.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            Logger.info(TAG, "no activity to show the role tip on");
            return null;
        }
        TextView text = new TextView(activity);
        // A null role or right text adds nothing. For example "You are now ", "admin" and "." read
        // "You are now admin."
        text.setText(leftTips + (roleText == null ? "" : roleText) + (rightTips == null ? "" : rightTips));
        // 16dp of padding in pixels, which is 48 on a density of 3.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(text);
        // A tap outside the tip closes it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }
}
