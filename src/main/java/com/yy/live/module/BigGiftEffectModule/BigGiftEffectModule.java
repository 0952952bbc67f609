package com.yy.live.module.BigGiftEffectModule;

import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.module.management.ELModuleContext;
import com.yy.mobile.ui.gift.BigGiftEffectController;

/**
 * Big gift effects of the live room: a {@link BigGiftEffectController} plays the full-screen
 * effect of each big (and noble) gift sent in the channel, in layer 0 of the module box; effects
 * pause with the room and resume with it.
 */
public class BigGiftEffectModule extends ELBasicModule {

    private BigGiftEffectController controller;

    @Override
    public void init(ELModuleContext context, String name) {
        super.init(context, name);
        // Layer 0 is also where BaseViewController modules add their root views.
        ViewGroup container = context.getContainer(0);
        // The null check stops a second init from making a second controller. Without a
        // RelativeLayout layer or an activity, no controller is made and every later callback does
        // nothing.
        if (controller == null && container instanceof RelativeLayout && activity != null) {
            controller = new BigGiftEffectController();
            controller.init(activity, (RelativeLayout) container);
            // The starting orientation is read from the activity; later changes come through
            // onOrientationChanged.
            controller.setLandscape(activity.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        if (controller != null) {
            controller.setLandscape(isLandscape);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (controller != null) {
            controller.resumeEffect();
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
            // Nulling after release keeps later callbacks from using the released controller and
            // lets a new init make a fresh one.
            controller.release();
            controller = null;
        }
    }
}
