package com.yy.mobile.ui.firstrecharge;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yy.mobile.ui.turntable.core.TurnTableConfig;
import com.yy.mobile.ui.turntable.info.TurnTableEntryInfo;
import com.yy.mobile.util.log.Logger;

/**
 * The first-recharge tip bubble shown above an entry (the turntable's slide-menu entry): it tells
 * how many turntable coupons a first recharge brings.
 */
public class FirstRechargeTips {
    private static final String TAG = "FirstRechargeTips";

    private Activity activity;
    private PopupWindow popupWindow;
    private TextView tipView;

    /** Binds the tip to the activity it shows in. */
    public void attach(Activity activity) {
        this.activity = activity;
    }

    /** @return the tip's text, from the current first-recharge offer */
    public String getTipText() {
        TurnTableEntryInfo info = TurnTableConfig.winnerSvgaFile;
        // Only a positive coupon count is named: 3 gives 首充送3张转盘券. No info or a count of 0 gives
        // the generic text.
        if (info != null && info.fc_coupon_can_get > 0) {
            return "首充送" + info.fc_coupon_can_get + "张转盘券";
        }
        return "首充送转盘券";
    }

    /** Shows the tip above the anchor; does nothing without a live activity. */
    public void showAt(View anchor) {
        // A finishing activity has no window to show in, so the tip is skipped.
        if (activity == null || activity.isFinishing() || anchor == null) {
            return;
        }
        // The popup is built once and reused; only its text is refreshed on each show.
        if (popupWindow == null) {
            tipView = new TextView(activity);
            tipView.setTextColor(Color.WHITE);
            tipView.setBackgroundColor(Color.parseColor("#ff8a00"));
            tipView.setPadding(16, 8, 16, 8);
            popupWindow = new PopupWindow(tipView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // With a background set, an outside touch dismisses the popup.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            tipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        tipView.setText(getTipText());
        try {
            // A drop-down's top falls at the anchor's bottom. Shifting it up two anchor heights
            // puts it one height above the anchor's top, e.g. 40 px above a 40 px anchor. A
            // failure to show is only logged.
            popupWindow.showAsDropDown(anchor, 0, -anchor.getHeight() * 2);
        } catch (Exception e) {
            Logger.info(TAG, "show first recharge tips failed: " + e);
        }
    }

    /** @return true while the tip is showing */
    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /** Hides the tip. */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /** Hides the tip and lets go of the activity. */
    public void release() {
        dismiss();
        // After release, showAt does nothing until attach() is called again.
        popupWindow = null;
        tipView = null;
        activity = null;
    }
}
