/*
 * Hosts the week-task entry in the first module container and relays this module's lifecycle to
 * it. init builds the WeekTaskAccess once. Orientation, resume, pause and destroy are then
 * forwarded to it, and each is guarded so that a call made before init does nothing.
 */
package com.yy.live.module.startask;

import android.widget.RelativeLayout;

import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.module.management.ELModuleContext;
import com.yy.mobile.ui.startask.WeekTaskAccess;
import com.yy.mobile.util.log.Logger;

/**
 * 将周任务入口（WeekTaskAccess）挂到模块容器中，并转发生命周期。
 */
public class StarTaskModule extends ELBasicModule {

    /**
     * Created on the first init and kept for later calls; null until then.
     */
    private WeekTaskAccess weekTaskAccess;

    @Override
    public void init(ELModuleContext elModuleContext, String prefixElement) {
        super.init(elModuleContext, prefixElement);
        if (Logger.isDebugEnabled()) {
            Logger.debug("StarTaskModule", "init----------------");
        }
        // The null check stops a repeated init from building a second entry on the same container.
        if (weekTaskAccess == null) {
            weekTaskAccess = new WeekTaskAccess();
            weekTaskAccess.init(elModuleContext.getComponent(), (RelativeLayout) elModuleContext.getContainer(0));
        }
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        if (weekTaskAccess != null) {
            // Orientation is passed on as a full-screen flag, which is true for landscape.
            weekTaskAccess.onFullScreenChanged(isLandscape);
        }
    }

    @Override
    public void onResume() {
        if (weekTaskAccess != null) {
            // The entry is paused, resumed or destroyed before the base module handles the same
            // event.
            weekTaskAccess.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (weekTaskAccess != null) {
            weekTaskAccess.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (weekTaskAccess != null) {
            weekTaskAccess.onDestroy();
        }
        super.onDestroy();
    }
}
