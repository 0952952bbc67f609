/*
 * Shows the viewer-side confession wall in layer 0 of the module box. init builds the controller
 * with a User drive and starts the wall, but only when that layer is a RelativeLayout and an
 * activity exists. Resume, pause, orientation and destroy are then forwarded, and each is skipped
 * while controller is null.
 */
package com.yy.live.module.comfessionwallmodule;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.module.management.ELModuleContext;
import com.yy.mobile.ui.comfessionwall.BaseDrive;
import com.yy.mobile.ui.comfessionwall.ConfessionWallController;
import com.yy.mobile.ui.comfessionwall.ConfessionWallDrive;

/**
 * The confession wall of the live room (viewer side): a {@link ConfessionWallController} in
 * layer 0 of the module box shows the confession broadcasts of the channel one after another.
 */
public class ConfessionWallModule extends ELBasicModule {

    private ConfessionWallController controller;

    @Override
    public void init(ELModuleContext context, String name) {
        super.init(context, name);
        ViewGroup container = context.getContainer(0);
        // The controller == null check stops a repeated init from building a second wall. Without
        // a RelativeLayout container or an activity, controller stays null.
        if (controller == null && container instanceof RelativeLayout && activity != null) {
            controller = new ConfessionWallController(activity, (RelativeLayout) container,
                    new ConfessionWallDrive(BaseDrive.MobileType.User));
            controller.initWall();
        }
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        if (controller != null) {
            // Any orientation change, to landscape or to portrait, is forwarded as
            // onFocusChanged(true). The new orientation itself is not passed on.
            controller.onFocusChanged(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (controller != null) {
            controller.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (controller != null) {
            controller.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            controller.destroy();
            // Once controller is null, later lifecycle callbacks do nothing, and a new init could
            // build a fresh wall.
            controller = null;
        }
    }
}
