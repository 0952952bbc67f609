package com.yy.mobile.ui.widget.comble;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The combo view of linked gifts over the room. {@link #CombleVisibility} tells other pieces of the
 * room (noble entrance, week tasks) whether it is on screen, so they wait while it shows.
 */
public class LinkGiftCombleController {

    /** Whether a link-gift combo view is on screen. */
    public static boolean CombleVisibility = false;

    private Activity activity;
    private RelativeLayout rootLayout;
    private View comboView;

    /** Binds the controller to the room's root layout. */
    public void init(Activity activity, RelativeLayout rootLayout) {
        this.activity = activity;
        this.rootLayout = rootLayout;
    }

    /** Shows {@code view} as the link-gift combo (replacing one shown before). */
    public void show(View view) {
        // Before init or after onDispose, nothing is shown.
        if (rootLayout == null || view == null) {
            return;
        }
        // Removes a combo shown before, so only one is on screen at a time. This clears the flag,
        // which is set again below.
        hide();
        comboView = view;
        rootLayout.addView(view);
        // The flag is static and shared by every controller. Hiding any controller clears it, even
        // while another still shows its combo.
        CombleVisibility = true;
    }

    /** Takes the combo view off the screen. */
    public void hide() {
        if (comboView != null && rootLayout != null) {
            rootLayout.removeView(comboView);
        }
        comboView = null;
        CombleVisibility = false;
    }

    /** Hides the view and lets go of the room. */
    public void onDispose() {
        hide();
        rootLayout = null;
        activity = null;
    }
}
