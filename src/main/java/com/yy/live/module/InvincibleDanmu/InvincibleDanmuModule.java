/*
 * Hosts the danmu controller inside the live module framework. init creates, attaches and creates
 * it once in container 0; orientation, resume and pause calls are passed on to it; and destroy
 * releases it, so a later init would build a new one.
 */
package com.yy.live.module.InvincibleDanmu;

import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.module.management.ELModuleContext;

public class InvincibleDanmuModule extends ELBasicModule {

    InvincibleDanmuController danmuController;

    @Override
    public void init(ELModuleContext moduleContext, String data) {
        super.init(moduleContext, data);

        // The guard keeps a repeated init from stacking a second overlay.
        if (danmuController == null) {
            danmuController = new InvincibleDanmuController();
            danmuController.attach(activity);
            danmuController.create(moduleContext.getSavedInstanceState(), moduleContext.getContainer(0));
        }
    }

    @Override
    public void onOrientationChanged(boolean isLandScape) {
        if (danmuController != null){
            danmuController.onOrientationChanged(isLandScape);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (danmuController != null) {
            danmuController.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (danmuController != null) {
            danmuController.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (danmuController != null) {
            danmuController.destroy();
            // Clearing the reference makes the forwarding methods skip their calls and lets init
            // build a new controller.
            danmuController = null;
        }
    }
}
