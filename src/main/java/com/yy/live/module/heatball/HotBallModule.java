/*
 * Shows a heat-ball effect over the module's first container and keeps the effect's layout shift
 * in line with screen orientation. init builds the controller and sets its first shift state from
 * the current configuration. Later orientation changes are forwarded to the controller, and
 * dispose unregisters it.
 */
package com.yy.live.module.heatball;

import android.content.res.Configuration;
import android.view.ViewGroup;

import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.module.management.ELModuleContext;
import com.yy.mobile.ui.gift.hotball.HeatBallEffectController;

public class HotBallModule extends ELBasicModule {

    private HeatBallEffectController heatBallController;

    @Override
    public void init(ELModuleContext elModuleContext, String j) {
        super.init(elModuleContext, j);

        // Container index 0 is the host view the effect controller draws into; the controller is
        // built after super.init has run.
        ViewGroup viewGroup = elModuleContext.getContainer(0);
        heatBallController = new HeatBallEffectController(activity, viewGroup);
        // Sets the starting flag from the configuration at creation time, so the first layout
        // matches the current orientation; later changes go through setLayoutShifted in
        // onOrientationChanged instead.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            heatBallController.setLayoutShiftedFlag(true);
        } else {
            heatBallController.setLayoutShiftedFlag(false);
        }
    }

    @Override
    public void onDispose() {
        super.onDispose();
        if (heatBallController != null) {
            heatBallController.unregister();
        }
    }


    @Override
    public void onOrientationChanged(boolean isLandscape) {
        if (heatBallController != null) {
            heatBallController.setLayoutShifted(isLandscape);
        }
    }
}
