package com.yy.live.module.plugincentermodule;

import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.module.management.ELModuleContext;
import com.yy.mobile.ui.plugincenter.PluginCenterController;

/**
 * The plug-in centre of the live room: starts the {@link PluginCenterController} for the room's
 * activity (it loads the plug-ins the channel offers and follows roles, login and network) and
 * ends it, under this module's name, when the room goes.
 */
public class PluginCenterModule extends ELBasicModule {

    private boolean started;

    @Override
    public void init(ELModuleContext context, String name) {
        super.init(context, name);
        // Starts at most once, and only with an activity; without one, onDestroy has nothing to
        // end.
        if (!started && activity != null) {
            PluginCenterController.INSTANCE.init(getModuleName(), activity);
            started = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends under the same module name it started with, and only if it started.
        if (started) {
            PluginCenterController.INSTANCE.unInit(getModuleName());
            started = false;
        }
    }
}
