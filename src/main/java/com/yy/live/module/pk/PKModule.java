/*
 * Wires a PKController into the module framework. init pushes the current landscape mode to
 * IPkCore, then builds, attaches and creates the controller once in container 1. Orientation
 * changes update IPkCore and reach the controller, and destroy tears the controller down.
 */
package com.yy.live.module.pk;

import android.view.ViewGroup;

import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.module.management.ELModuleContext;
import com.yy.mobile.liveapi.pk.IPkCore;
import com.garvato.core.CoreManager;
public class PKModule extends ELBasicModule {

    private PKController controller;

    @Override
    public void init(ELModuleContext moduleContext, String businessKey) {
        super.init(moduleContext, businessKey);
        ViewGroup function = moduleContext.getContainer(1);

        CoreManager.getCore(IPkCore.class).setLandscape(component.isLandScapeMode());
        if (controller == null) {
            controller = createController();
            controller.attach(activity);
            controller.create(moduleContext.getSavedInstanceState(), function);
        }
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        // Landscape is taken from the component's mode, not from the isLandscape argument.
        CoreManager.getCore(IPkCore.class).setLandscape(component.isLandScapeMode());
        if (controller != null) {
            controller.orientationChanged(isLandscape);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            controller.destroy();
        }
    }

    protected PKController createController() {
        // Runs the parent createConfig before reading the module args.
        super.createConfig();
        PKModuleArgs args = (PKModuleArgs) getModuleInfo();
        // With no module info, the controller falls back to live type 0.
        return new PKController(args == null ? 0 : args.liveType);
    }

    @Override
    protected Object createConfig() {
        return createController();
    }

    public static class PKModuleArgs extends ModuleInfo {
        /**
         * Read directly by PKModule.createController.
         */
        private int liveType;

        public PKModuleArgs(int liveType) {
            this.liveType = liveType;
        }
    }
}
