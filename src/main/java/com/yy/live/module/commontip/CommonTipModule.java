/*
 * Builds a common tip controller inside the host's first container when the module starts, then
 * posts any tip info that the tip core already holds as a CommonTipBroadcastEvent on the plugin
 * bus. Afterwards the module passes orientation changes to the controller and destroys the
 * controller on dispose.
 */
package com.yy.live.module.commontip;

import android.view.ViewGroup;

import com.duowan.mobile.entlive.events.CommonTipBroadcastEvent;
import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.module.management.ELModuleContext;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.ui.commontip.CommonTipController;
import com.yy.mobile.ui.commontip.core.CommonTipInfo;
import com.yy.mobile.ui.commontip.core.CommonTipCore;
import com.garvato.core.CoreManager;

public class CommonTipModule extends ELBasicModule {

    private CommonTipController commonTipController;

    @Override
    public void init(ELModuleContext hostContext, String tag) {
        super.init(hostContext, tag);
        // Index 0 selects the host's first container, the same one the tip controller's view is
        // created in below.
        ViewGroup container = hostContext.getContainer(0);

        commonTipController = new CommonTipController(activity);
        commonTipController.attach(activity);
        commonTipController.create(null, container);

        CommonTipInfo commonTipInfo = ((CommonTipCore)CoreManager.getCore(CommonTipCore.class)).getCommonTipInfo();
        // A null result from the core posts nothing, so no broadcast goes out until some tip info
        // exists.
        if (commonTipInfo != null) {
            PluginBus.INSTANCE.get().post(new CommonTipBroadcastEvent(commonTipInfo));
        }
    }


    @Override
    public void onDispose() {
        super.onDispose();
        // The null check covers a dispose that comes without a completed init.
        if (commonTipController != null) {
            commonTipController.destroy();
        }
    }

    @Override
    public void onOrientationChanged(boolean portraint) {
        if (commonTipController != null) {
            commonTipController.orientationChanged(portraint);
        }
    }
}
