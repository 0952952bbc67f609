package com.yy.live.module.plugincentermodule;

import com.duowan.mobile.entlive.domain.ELModule;
import com.duowan.mobile.entlive.domain.ModuleFactory;

/**
 * Makes the plug-in centre module for the module catalogue; each call builds a new one.
 */
public final class PluginCenterModuleProvider implements ModuleFactory {
    @Override
    public ELModule createModule() {
        // Builds a new module on every call; nothing is shared between calls.
        return new PluginCenterModule();
    }
}
