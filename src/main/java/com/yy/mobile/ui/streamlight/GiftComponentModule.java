/*
 * Hosts the gift component controller as a live module. init takes the RelativeLayout at container
 * index 0 and creates the controller through the factory with the child fragment manager. It
 * applies any ModuleArgs visibility and then attaches the controller. The hidden, pause, resume
 * and destroy callbacks are forwarded to the controller when it exists.
 */
package com.yy.mobile.ui.streamlight;

import android.widget.RelativeLayout;

import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.module.management.ELModuleContext;

public class GiftComponentModule extends ELBasicModule {

    private GiftComponentController controller;

    @Override
    public void init(ELModuleContext mEnv, String tag) {
        super.init(mEnv, tag);
        RelativeLayout container = (RelativeLayout) mEnv.getContainer(0);
        // The factory result is cast to GiftComponentController, so type 0 must produce that
        // class.
        controller = (GiftComponentController) GiftComponentControllerFactory.create(0, component.getChildFragmentManager());
        ModuleArgs args = (ModuleArgs) getModuleInfo();
        if (null != args) {
            // Set before attachToLayout so the initial visibility applies when the views are created.
            controller.setInitialVisible(args.isInitialVisible());
        }
        controller.attachToLayout(getContext(), container);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        if (controller != null) {
            controller.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onDestroy() {
        // The module's own teardown runs before the controller's.
        super.onDestroy();
        if (null != controller)
            controller.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != controller) {
            controller.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != controller) {
            controller.onResume();
        }
    }

    /**
     * Module info that carries the visibility the controller should start with.
     */
    public static class ModuleArgs extends ModuleInfo {
        private boolean initialVisible;

        public ModuleArgs(boolean initialVisible) {
            this.initialVisible = initialVisible;
        }

        public boolean isInitialVisible() {
            return initialVisible;
        }
    }
}
