/*
 * Runs two controllers in the module's first container: a magic-hat controller and a crystal-ball
 * controller that follows lifecycle events. init creates both, dispose releases the hat's bus and
 * destroys the crystal ball, pause is passed only to the crystal ball, and orientation changes
 * reach both.
 */
package com.yy.live.module.magichat;

import android.view.ViewGroup;

import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.module.management.ELModuleContext;
import com.yy.mobile.ui.magichat.MagicCrystalBallController;
import com.yy.mobile.ui.magichat.MagicHatController;

public class MagicHatModule extends ELBasicModule {

    private MagicHatController magicHatController;
    private MagicCrystalBallController crystalBallController;
    /**
     * Set from container 0 on each init and handed to both controllers.
     */
    ViewGroup container;

    @Override
    public void init(ELModuleContext elModuleContext, String j) {
        super.init(elModuleContext, j);

        container = elModuleContext.getContainer(0);

        // The hat controller survives a repeated init. The crystal ball is destroyed and rebuilt
        // every time, so each init gets a fresh instance bound to the current saved state.
        if (magicHatController == null) {
            magicHatController = new MagicHatController(activity, container);
        }
        if (crystalBallController != null) {
            crystalBallController.destroy();
        }
        crystalBallController = new MagicCrystalBallController();
        // attach must run before create, so the controller has the activity when it builds its
        // views from the saved instance state inside container.
        crystalBallController.attach(activity);
        crystalBallController.create(elModuleContext.getSavedInstanceState(), container);
    }

    @Override
    public void onDispose() {
        super.onDispose();
        if (magicHatController != null) {
            magicHatController.releaseBus();
        }
        if (crystalBallController != null) {
            crystalBallController.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (crystalBallController != null) {
            crystalBallController.pause();
        }
    }

    /**
     * The landscape flag goes to the hat's onVisibilityChanged unchanged, so true means landscape
     * for both controllers.
     */
    @Override
    public void onOrientationChanged(boolean isLandscape) {
        if (magicHatController != null) {
            magicHatController.onVisibilityChanged(isLandscape);
        }
        if (crystalBallController != null) {
            crystalBallController.orientationChanged(isLandscape);
        }
    }
}
