/*
 * Creates a lucky-list controller tied to the activity and the inherited component when the module
 * is initialised, and releases it on dispose. Orientation changes are ignored.
 */
package com.yy.live.module.luckylist;

import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.module.management.ELModuleContext;
import com.yy.mobile.ui.turntable.popuptips.LuckyListController;

public class LuckyListModule extends ELBasicModule {

    private LuckyListController luckyListController;

    @Override
    public void init(ELModuleContext elModuleContext, String j) {
        super.init(elModuleContext, j);

        // The null check stops a second init on the same instance from replacing a controller that
        // already exists.
        if (luckyListController == null) {
            luckyListController = new LuckyListController(activity, component);
        }
    }

    @Override
    public void onDispose() {
        super.onDispose();
        if (luckyListController != null) {
            luckyListController.release();
        }
    }


    /**
     * Nothing here depends on orientation, so the callback does nothing.
     */
    @Override
    public void onOrientationChanged(boolean isLandscape) { }
}
