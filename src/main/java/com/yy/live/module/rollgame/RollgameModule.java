/*
 * Owns one RollgameController, created in the first container during init, and passes the module
 * lifecycle to it: orientation changes, hide on pause, show on resume and destroy on destroy. Each
 * of these forwards is skipped while the controller has not been created.
 */
package com.yy.live.module.rollgame;

import android.view.ViewGroup;

import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.module.management.ELModuleContext;

public class RollgameModule extends ELBasicModule {

    private RollgameController controller;

    @Override
    public void init(ELModuleContext context, String source) {
        super.init(context, source);
        ViewGroup container = context.getContainer(0);
        // Guards against creating a second controller if init runs again.
        if (controller == null) {
            // Orientation 0 is fixed here, so the controller's orientation == 1 test is false when
            // it renders.
            controller = new RollgameController(0);
            // attach runs first so the controller has the activity when create builds its view in
            // container.
            controller.attach(activity);
            controller.create(context.getSavedInstanceState(), container);
        }
    }

    @Override
    public void onOrientationChanged(boolean portrait) {
        if (controller != null) {
            controller.orientationChanged(portrait);
        }
    }

    /**
     * The controller is hidden on pause and shown on resume; it is destroyed with the module.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (controller != null) {
            controller.hide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (controller != null) {
            controller.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            controller.destroy();
        }
    }
}
