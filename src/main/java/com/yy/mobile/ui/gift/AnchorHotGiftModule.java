/*
 * Module wrapper that builds one AnchorHotGiftController in the module container and forwards
 * orientation changes and disposal to it. init must run first, because the controller is built
 * from the container it stores.
 */
package com.yy.mobile.ui.gift;

import android.view.ViewGroup;

import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.module.management.ELModuleContext;
import com.yy.mobile.ui.gift.guid.AnchorHotGiftController;

public class AnchorHotGiftModule extends ELBasicModule {
    private AnchorHotGiftController giftController;
    ViewGroup container;

    @Override
    public void init(ELModuleContext elModuleContext, String str) {
        super.init(elModuleContext, str);
        // The container has to be set before the controller is created, because its constructor
        // receives it.
        container = elModuleContext.getContainer(1);
        // A second init call reuses the existing controller.
        if (giftController == null) {
            giftController = createGiftController();
        }
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        if (giftController != null) {
            giftController.onOrientationChanged(isLandscape);
        }
    }

    @Override
    public void onDispose() {
        super.onDispose();
        if (giftController != null) {
            giftController.onDestroy();
        }
    }

    protected AnchorHotGiftController createGiftController() {
        // Calls the parent's createConfig, not this class's override, so the two methods do not
        // recurse into each other.
        super.createConfig();
        return new AnchorHotGiftController(context,container);
    }

    @Override
    protected Object createConfig() {
        return createGiftController();
    }
}
