/*
 * Intercepts the back key while the user publishes video as anchor and shows a confirm dialog
 * through a new DialogLinkManager. Only the dialog's confirm path leaves the live and finishes the
 * activity.
 */
package com.yy.mobile.ui;

import android.app.Activity;
import android.view.KeyEvent;

import com.garvato.core.CoreManager;
import com.garvato.core.mobilelive.MobileLiveCore;
import com.yy.mobile.ui.utils.dialog.ConfirmDialogParams;
import com.yy.mobile.ui.utils.dialog.DialogLinkCallback;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.util.log.Logger;

/**
 * Guards a mobile live that the user is broadcasting as anchor: leaving the page with the back
 * key asks first, and ends the live only when the user confirms.
 */
public final class MobileLiveBroadcastUtils {

    private static final String TAG = "MobileLiveBroadcastUtils";

    private MobileLiveBroadcastUtils() {
    }

    /** Whether the user is broadcasting a mobile live as its anchor. */
    public static boolean isBroadcasting() {
        MobileLiveCore core = CoreManager.getCore(MobileLiveCore.class);
        // All three conditions must hold. A missing core counts as not broadcasting, so back
        // presses then pass through untouched.
        return core != null && core.isAnchor() && core.isVideoPublishing();
    }

    /**
     * Takes a back press while the user broadcasts: asks whether to end the live.
     *
     * @return true when the press was taken
     */
    public static boolean handleBackPressed(final Activity activity) {
        if (activity == null || !isBroadcasting()) {
            return false;
        }
        Logger.info(TAG, "back pressed while broadcasting, ask to end the live");
        // A new manager is made for each press and is tied to no fragment, so nothing here
        // dismisses it. The strings are the question, the confirm label and the cancel label.
        new DialogLinkManager(activity).showDialog(new ConfirmDialogParams("确定结束直播吗？", "结束直播", "取消",
                true, new DialogLinkCallback() {
                    @Override
                    public void onConfirm() {
                        // The core is looked up again at confirm time rather than reused from the
                        // check above, since the answer can come later.
                        MobileLiveCore core = CoreManager.getCore(MobileLiveCore.class);
                        if (core != null) {
                            core.leaveLive();
                        }
                        activity.finish();
                    }
                }));
        // Returns true as soon as the dialog is up, before any answer, so the caller must not run
        // its own back handling. Cancelling leaves the user on the page.
        return true;
    }

    /**
     * Takes the back key while the user broadcasts, as {@link #handleBackPressed(Activity)}; other
     * keys are left alone.
     *
     * @return true when the key was taken
     */
    public static boolean handleKeyDown(Activity activity, int keyCode, KeyEvent event) {
        // The && short-circuits, so other keys return false without looking at the broadcast
        // state.
        return keyCode == KeyEvent.KEYCODE_BACK && handleBackPressed(activity);
    }
}
