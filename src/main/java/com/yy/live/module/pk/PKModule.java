package com.yy.live.module.pk;

import android.view.ViewGroup;

import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.module.management.ELModuleContext;
import com.yy.mobile.liveapi.pk.IPkCore;
import com.garvato.core.CoreManager;
public class PKModule extends ELBasicModule {

    private PKController controller;

    @Override
    public void onCreate(ELModuleContext moduleContext, String businessKey) {
        super.onCreate(moduleContext, businessKey);
        // The PK view is placed in container 1, unlike the online business module, which uses
        // container 0.
        ViewGroup function = moduleContext.getContainer(1);

        ((IPkCore) CoreManager.getCore(IPkCore.class)).setLandscape(screenState.isLandScapeMode());
        // Creates, attaches and starts the controller only once, so a repeated onCreate reuses it.
        if (controller == null) {
            controller = createController();
            controller.attach(activity);
            controller.create(moduleContext.getSavedInstanceState(), function);
        }
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        ((IPkCore) CoreManager.getCore(IPkCore.class)).setLandscape(screenState.isLandScapeMode());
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
        // Runs the parent createModuleInfo before reading the module args.
        super.createModuleInfo();
        PKModuleArgs args = (PKModuleArgs) getModuleArgs();
        // Missing args fall back to live type 0.
        return new PKController(args == null ? 0 : args.liveType);
    }

    @Override
    protected Object createModuleInfo() {
        // Returns a new controller, separate from the one held in the field.
        return createController();
    }

    public static class PKModuleArgs extends ModuleInfo {
        private int liveType;

        public PKModuleArgs(int liveType) {
            this.liveType = liveType;
        }
    }
}
