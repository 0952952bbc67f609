package com.yy.live.module.DiamondBroadcastModule.ui;

import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.module.management.ELModuleContext;
import com.yy.mobile.ui.fullservicebroadcast.DiamondBroadcastViewController;

/**
 * The room-wide (full-service) broadcast banner: runs a {@link DiamondBroadcastViewController} in
 * layer 0 of the module box, which shows gift, combo, hour-rank and red-packet broadcasts as they
 * arrive; the banner hides while the room is paused and goes with the room.
 */
public class FullSeviceBoradCastModule extends ELBasicModule {

    /**
     * Stays null when layer 0 is missing at init; every callback below checks it, so the module
     * then does nothing.
     */
    private DiamondBroadcastViewController controller;

    @Override
    public void init(ELModuleContext context, String name) {
        super.init(context, name);
        // Built only once per module, and only when layer 0 exists.
        if (controller == null && context.getContainer(0) != null) {
            controller = new DiamondBroadcastViewController(activity, context.getContainer(0));
            // The banner starts in the current orientation; later changes arrive through
            // onOrientationChanged.
            controller.onOrientationChanged(isLandscape());
        }
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        if (controller != null) {
            controller.onOrientationChanged(isLandscape);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (controller != null) {
            controller.showView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (controller != null) {
            controller.hideView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            // Released before the field is cleared, so a second onDestroy does nothing.
            controller.release();
            controller = null;
        }
    }

    /**
     * False when there is no activity, so the banner then starts in portrait.
     */
    private boolean isLandscape() {
        return activity != null && activity.getResources().getConfiguration().orientation
                == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }
}
