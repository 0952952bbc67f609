package com.yy.live.module.DiamondBroadcastModule.ui;

import com.duowan.mobile.entlive.domain.ELModule;
import com.duowan.mobile.entlive.domain.ModuleFactory;

/**
 * Makes the full-service broadcast module for the module catalogue; each call builds a new one.
 */
public final class FullSeviceBoradCastModuleProvider implements ModuleFactory {
    @Override
    public ELModule createModule() {
        // Returns a new module on every call; no instance is shared.
        return new FullSeviceBoradCastModule();
    }
}
