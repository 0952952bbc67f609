package com.yy.live.module.comfessionwallmodule;

import com.duowan.mobile.entlive.domain.ELModule;
import com.duowan.mobile.entlive.domain.ModuleFactory;

/**
 * Makes the confession wall module; each call builds a new one.
 */
public final class ConfessionWallModuleFactory implements ModuleFactory {
    @Override
    public ELModule createModule() {
        // Returns a new module on every call.
        return new ConfessionWallModule();
    }
}
