package com.yy.live.module.weekstar;

import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.module.management.ELModuleContext;
import com.yy.mobile.ui.weekstar.WeekStarController;

/**
 * The week-star badge of the live room: a {@link WeekStarController} in layer 0 of the module box
 * shows the anchor's week-star rank; it hides while the chat input is open (the module's
 * invisible/visible events) and goes with the room.
 */
public class WeekStarModule extends ELBasicModule {

    private WeekStarController controller;

    @Override
    public void init(ELModuleContext context, String name) {
        super.init(context, name);
        // The null check keeps a repeated init from making a second controller over the same
        // layer-0 container.
        if (controller == null) {
            controller = new WeekStarController();
            controller.attach(activity);
            controller.create(context.getSavedInstanceState(), context.getContainer(0));
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Before create has made a view there is nothing to show or hide, so the call is skipped.
        if (controller != null && controller.getView() != null) {
            controller.setVisible();
        }
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        if (controller != null && controller.getView() != null) {
            controller.setGone();
        }
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        if (controller != null) {
            controller.orientationChanged(isLandscape);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            controller.destroy();
            // Cleared so that a later init on this module builds a fresh controller instead of
            // reusing a destroyed one.
            controller = null;
        }
    }
}
